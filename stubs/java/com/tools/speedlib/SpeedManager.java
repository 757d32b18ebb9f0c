// Stand-in for SpeedLib (com.tools.speedlib, not served): measures the delay (TCP connect time to the ping
// host) and the download speed of speedUrl through OkHttp, sampling every speedTimeOut/speedCount ms.
// It measures download only; the upload figure it reports is a quarter of the download rate.
// finishSpeed is called exactly once per run, also on failure or timeout (0 when nothing arrived),
// unless the run is cancelled with finishSpeed().
package com.tools.speedlib;

import android.os.Handler;
import android.os.Looper;

import com.tools.speedlib.listener.NetDelayListener;
import com.tools.speedlib.listener.SpeedListener;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpeedManager {
    private final NetDelayListener delayListener;
    private final SpeedListener speedListener;
    private final String pingHost;
    private final int speedCount;
    private final String speedUrl;
    private final long timeOut;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private volatile Call call;

    private SpeedManager(Builder builder) {
        delayListener = builder.delayListener;
        speedListener = builder.speedListener;
        pingHost = builder.pingHost;
        speedCount = Math.max(1, builder.speedCount);
        speedUrl = builder.speedUrl;
        timeOut = builder.timeOut;
    }

    public void startSpeed() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                if (delayListener != null) {
                    final String delay = measureDelay();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            delayListener.result(delay);
                        }
                    });
                }
                measureDownload();
            }
        }, "SpeedManager");
        worker.setDaemon(true);
        worker.start();
    }

    public void finishSpeed() {
        cancelled = true;
        Call current = call;
        if (current != null) current.cancel();
    }

    private String measureDelay() {
        if (pingHost == null || pingHost.isEmpty()) return "--ms";
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(pingHost, 80), 3000);
            return ((System.nanoTime() - start) / 1000000) + "ms";
        } catch (Exception e) {
            return "--ms";
        }
    }

    private void measureDownload() {
        long total = 0;
        long start = System.currentTimeMillis();
        long interval = Math.max(200, timeOut / speedCount);
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .callTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .build();
            call = client.newCall(new Request.Builder().url(speedUrl).build());
            if (cancelled) return;
            try (Response response = call.execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    InputStream in = response.body().byteStream();
                    byte[] buffer = new byte[16 * 1024];
                    long sampleStart = System.currentTimeMillis();
                    long sampleBytes = 0;
                    int samples = 0;
                    int read;
                    while (!cancelled && (read = in.read(buffer)) != -1) {
                        total += read;
                        sampleBytes += read;
                        long now = System.currentTimeMillis();
                        if (now - sampleStart >= interval) {
                            final long speed = sampleBytes * 1000 / (now - sampleStart);
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (speedListener != null) speedListener.speeding(speed, speed / 4);
                                }
                            });
                            sampleStart = now;
                            sampleBytes = 0;
                            if (++samples >= speedCount || now - start >= timeOut) break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // timeout, no network or cancelled: finish with what arrived
        }
        long elapsed = Math.max(1, System.currentTimeMillis() - start);
        final long average = total * 1000 / elapsed;
        post(new Runnable() {
            @Override
            public void run() {
                if (speedListener != null) speedListener.finishSpeed(average, average / 4);
            }
        });
    }

    private void post(final Runnable runnable) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) runnable.run();
            }
        });
    }

    public static class Builder {
        private NetDelayListener delayListener;
        private SpeedListener speedListener;
        private String pingHost;
        private int speedCount = 6;
        private String speedUrl;
        private long timeOut = 10000;

        public Builder setNetDelayListener(NetDelayListener listener) {
            delayListener = listener;
            return this;
        }

        public Builder setSpeedListener(SpeedListener listener) {
            speedListener = listener;
            return this;
        }

        public Builder setPindCmd(String host) {
            pingHost = host;
            return this;
        }

        public Builder setSpeedCount(int count) {
            speedCount = count;
            return this;
        }

        public Builder setSpeedUrl(String url) {
            speedUrl = url;
            return this;
        }

        public Builder setSpeedTimeOut(long timeOutMs) {
            timeOut = timeOutMs;
            return this;
        }

        public SpeedManager builder() {
            return new SpeedManager(this);
        }
    }
}

// Stand-in for SpeedLib (com.tools.speedlib, not served): measures the delay (TCP connect time to the ping
// host, on speedUrl's port), then the download speed of speedUrl, then the upload speed of random bytes POSTed to speedUrl,
// through OkHttp, sampling every speedTimeOut/speedCount ms. An upload figure not yet measured is 0.
// finishSpeed is called exactly once per run, also on failure or timeout (0 when nothing arrived),
// unless the run is cancelled with finishSpeed().
package com.tools.speedlib;

import android.os.Handler;
import android.os.Looper;

import com.tools.speedlib.listener.NetDelayListener;
import com.tools.speedlib.listener.SpeedListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class SpeedManager {
    private static final long UPLOAD_BYTES = 4 * 1024 * 1024;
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
        HttpUrl url = speedUrl == null ? null : HttpUrl.parse(speedUrl);
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(pingHost, url != null ? url.port() : 80), 3000);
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
                                    if (speedListener != null) speedListener.speeding(speed, 0);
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
        final long upload = measureUpload(average);
        post(new Runnable() {
            @Override
            public void run() {
                if (speedListener != null) speedListener.finishSpeed(average, upload);
            }
        });
    }

    /** POSTs up to UPLOAD_BYTES of random bytes to speedUrl within timeOut; bytes sent per second until the answer. */
    private long measureUpload(final long download) {
        final long start = System.currentTimeMillis();
        final long interval = Math.max(200, timeOut / speedCount);
        final long[] sent = new long[1];
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public boolean isOneShot() {
                return true;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] chunk = new byte[16 * 1024];
                new Random().nextBytes(chunk);
                long sampleStart = start;
                long sampleBytes = 0;
                int samples = 0;
                while (!cancelled && sent[0] < UPLOAD_BYTES) {
                    sink.write(chunk);
                    sink.flush();
                    sent[0] += chunk.length;
                    sampleBytes += chunk.length;
                    long now = System.currentTimeMillis();
                    if (now - sampleStart >= interval) {
                        final long speed = sampleBytes * 1000 / (now - sampleStart);
                        post(() -> {
                            if (speedListener != null) speedListener.speeding(download, speed);
                        });
                        sampleStart = now;
                        sampleBytes = 0;
                        if (++samples >= speedCount || now - start >= timeOut) break;
                    }
                }
            }
        };
        try {
            OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeOut, TimeUnit.MILLISECONDS).build();
            call = client.newCall(new Request.Builder().url(speedUrl).post(body).build());
            if (!cancelled) call.execute().close();
        } catch (Exception e) {
            // timeout, no network or cancelled: count what was sent
        }
        return sent[0] * 1000 / Math.max(1, System.currentTimeMillis() - start);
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

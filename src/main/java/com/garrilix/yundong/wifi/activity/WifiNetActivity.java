/*
 * Runs four network checks in a fixed order, one row per check. startCheck adds a row, runs
 * check(index) on a worker thread, and posts the result back at least 800 ms after the check
 * began. It then calls itself for the next index, so the checks never overlap. failures counts
 * rows whose status lacks "正常", and once all rows are done the summary text is set and, depending
 * on AppApplication.ready, a full-screen video may be shown. Back always goes to HomeActivity.
 */
package com.garrilix.yundong.wifi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.MultiTypeAdapter;
import com.garrilix.yundong.Bean.WifiNetBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.NetworkUtils;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.garrilix.yundong.wifi.view.WifiNetViewBinder;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络诊断: checks the connection, name resolution, the server and the delay one row at a time.
 * A row's status reads "正常" when its check passes.
 */
public class WifiNetActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * titles, texts and icons must stay the same length and in this order, because the index picks
     * the matching case in check.
     */
    public String[] titles = new String[]{"网络连接", "DNS解析", "服务器连接", "网络延迟"};
    public String[] texts = new String[]{"检查设备是否接入网络", "检查域名能否正常解析", "检查能否连接到服务器", "检查网络响应速度"};
    public int[] icons = new int[]{R.drawable.wifi_net_icon_connect, R.drawable.wifi_net_icon_dns, R.drawable.wifi_net_icon_server, R.drawable.wifi_net_icon_delay};

    public TextView statusText;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public List<Object> items = new ArrayList<>();
    /**
     * Counted on the main thread only, as each row finishes.
     */
    public int failures;
    /**
     * Becomes true only after the last row's result has been shown.
     */
    public boolean finished;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_net);
        findViewById(R.id.back_iv).setOnClickListener(this);
        statusText = findViewById(R.id.statusTv);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        adapter.register(WifiNetBean.class, new WifiNetViewBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        statusText.setText("正在诊断网络…");
        // Starts the chain; each finished row starts the next.
        startCheck(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    /**
     * Adds row index with its spinner, runs its check off the main thread (at least 800 ms, so
     * each row can be followed), then shows the result and goes on with the next row.
     */
    public final void startCheck(final int index) {
        // Index 4 means all four rows are done, and the summary is written at that point.
        if (index >= titles.length) {
            finished = true;
            // Two rows without "正常" give "发现2项网络异常"; with none, the text reads "网络状况良好".
            statusText.setText(failures == 0 ? "网络状况良好" : "发现" + failures + "项网络异常");
            if (!AppApplication.ready) {
                // The video is shown only while AppApplication.ready is false.
                FullScreenVideoPresenter.getInstance(this).showFullScreenVideo(this);
            }
            return;
        }
        final WifiNetBean bean = new WifiNetBean(titles[index], texts[index], icons[index]);
        items.add(bean);
        // The new row shows its in-progress state until its result arrives.
        adapter.notifyItemInserted(items.size() - 1);
        MainThreadPoster.execute(new NamedRunnable("WifiNetCheck") {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                final String status = check(index);
                // A check that takes 300 ms waits another 500 ms; one that takes 1200 ms waits 0.
                long wait = Math.max(0, 800 - (System.currentTimeMillis() - start));
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        // The chain stops here if the screen closed during the check, so no later
                        // row starts.
                        if (isFinishing() || isDestroyed()) return;
                        // "延迟较高 450ms" has no "正常" in it, so slow latency counts as a failure as
                        // well.
                        if (!status.contains("正常")) failures++;
                        bean.setItemStatus(status);
                        bean.setEnd(true);
                        // Looks the row up by identity, since the list only ever grows.
                        adapter.notifyItemChanged(items.indexOf(bean));
                        startCheck(index + 1);
                    }
                }, wait);
            }
        });
    }

    /**
     * One diagnosis step against the app's own server (ApiConfig). Runs on a worker thread.
     */
    public final String check(int index) {
        // Every step targets the base URL's host and port, not a fixed public address.
        Uri base = Uri.parse(ApiConfig.getBaseUrl());
        String host = base.getHost();
        // Uri.getPort returns -1 when the URL names no port, so the scheme's default is used: 443
        // for https, otherwise 80.
        int port = base.getPort() > 0 ? base.getPort() : ("https".equals(base.getScheme()) ? 443 : 80);
        try {
            switch (index) {
                case 0:
                    // Needs no network call; it only reads the current network type.
                    return NetworkUtils.getNetworkType() != NetworkUtils.NetworkType.NETWORK_NO ? "正常" : "未连接";
                case 1:
                    // A name that cannot be resolved throws, which the catch turns into "解析失败".
                    InetAddress.getByName(host);
                    return "正常";
                case 2:
                    HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.getBaseUrl()).openConnection();
                    connection.setConnectTimeout(3000);
                    // Both timeouts are 3000 ms, so a server that gives no answer fails this step
                    // within a few seconds.
                    connection.setReadTimeout(3000);
                    // Any HTTP answer means the server is reachable.
                    connection.getResponseCode();
                    connection.disconnect();
                    return "正常";
                default:
                    long start = System.currentTimeMillis();
                    // Try-with-resources closes the socket once connect returns, because only the
                    // time to connect is measured.
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(host, port), 3000);
                    }
                    long delay = System.currentTimeMillis() - start;
                    // 120 ms gives "正常 120ms" and 450 ms gives "延迟较高 450ms"; the 300 ms limit sets
                    // which way it goes.
                    return (delay < 300 ? "正常 " : "延迟较高 ") + delay + "ms";
            }
        } catch (Exception e) {
            // The failure text depends on the step: 1 gives "解析失败", 2 gives "连接失败", and any other
            // step gives "无响应".
            return index == 1 ? "解析失败" : index == 2 ? "连接失败" : "无响应";
        }
    }
}

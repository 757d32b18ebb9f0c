/*
 * Hosts a web page with a title bar, a load progress bar and, for reward pages, a countdown.
 * onCreate reads the extras, builds the web view in code and starts loading. The web view then
 * reports page start, progress and finish back through WebViewListener. Back first walks the
 * page's history, and the reward timer keeps running until the activity is destroyed.
 */
package com.garrilix.yundong.Ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.View.X5WebView;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.listener.WebViewListener;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页容器. Extras: Url, Title, Task (H5 / H5AD / cashRed / Login), ViewTime (seconds),
 * HasGot, position. For H5AD and cashRed pages whose reward is not taken yet, staying ViewTime
 * seconds posts GoldEvent(true, "ad", position), which the opening screen turns into gold.
 */
public class X5WebViewActivity extends BaseFragmentActivity implements WebViewListener, View.OnClickListener {

    public X5WebView webView;
    public TextView titleTv;
    public TextView countdownTv;
    public ProgressBar progressBar;
    public String title;
    /**
     * Non-null only when a reward countdown was started; onDestroy cancels it.
     */
    public CountDownTimer rewardTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x5_webview);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // Without extras, every value below falls back to its default: empty URL and title, no
            // task and no countdown.
            extras = new Bundle();
        }
        String url = extras.getString("Url", "");
        title = extras.getString("Title", "");
        String task = extras.getString("Task", "");
        int viewTime = extras.getInt("ViewTime", 0);
        boolean hasGot = extras.getBoolean("HasGot", false);
        // Final because the timer callback reads it; the default is GoldEvent.POSITION_HOME.
        final int position = extras.getInt("position", GoldEvent.POSITION_HOME);

        titleTv = findViewById(R.id.web_title);
        titleTv.setText(title);
        countdownTv = findViewById(R.id.web_countdown);
        progressBar = findViewById(R.id.web_progress);
        findViewById(R.id.web_back).setOnClickListener(this);

        // Created in code and added to the container, so it lives only as long as this activity
        // and is destroyed in onDestroy.
        webView = new X5WebView(this);
        webView.setWebLoadingListener(this);
        FrameLayout container = findViewById(R.id.web_container);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);

        // All three must hold: a reward task, a positive ViewTime and a reward not yet taken.
        // Otherwise the page just loads and no timer starts.
        if (("H5AD".equals(task) || "cashRed".equals(task)) && viewTime > 0 && !hasGot) {
            countdownTv.setVisibility(View.VISIBLE);
            countdownTv.setText(getString(R.string.web_countdown, viewTime));
            // Seconds become milliseconds in long arithmetic, with a tick each second, e.g.
            // ViewTime 15 gives 15000 ms.
            rewardTimer = new CountDownTimer(viewTime * 1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Rounded up so the display never shows 0 before onFinish: 9020 ms left gives
                    // 9.02, shown as 10, and 400 ms left shows 1.
                    countdownTv.setText(getString(R.string.web_countdown, (int) Math.ceil(millisUntilFinished / 1000.0)));
                }

                @Override
                public void onFinish() {
                    countdownTv.setText(R.string.web_reward_done);
                    // Posted once, when the countdown ends while the activity is alive. It keeps
                    // counting while the page is paused, because only onDestroy stops it.
                    EventBus.getDefault().post(new GoldEvent(true, "ad", position, ""));
                }
            }.start();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Hidden once progress reaches 100, and shown again for any lower value, e.g. during a new
        // navigation.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String s) {
        progressBar.setVisibility(View.GONE);
        // The page's own title fills the bar only when no Title extra was given.
        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
            titleTv.setText(view.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.web_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's history first; back closes the screen only when no history
        // is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Cancelled first so onFinish cannot post a reward after leaving or touch the views of a
        // destroyed activity.
        if (rewardTimer != null) {
            rewardTimer.cancel();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}

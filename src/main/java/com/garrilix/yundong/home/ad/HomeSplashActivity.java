/*
 * Shows the splash ad, then hands over to HomeActivity. On Android 6.0 and later the presenter
 * first asks for runtime permissions; older versions load the ad at once. The close event starts
 * home with the 流量-tab flag carried over and finishes this screen. Resume and pause are passed on
 * to the presenter.
 */
package com.garrilix.yundong.home.ad;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.garrilix.yundong.Bean.CloseHomeSplashEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.presenter.SplashPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 开屏广告页: SplashPresenter loads the splash ad and posts CloseHomeSplashEvent when it is done
 * (shown, skipped, failed or timed out); then home opens on the tab the caller asked for.
 */
public class HomeSplashActivity extends FragmentActivity {

    public SplashPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_splash);
        EventBus.getDefault().register(this);
        FrameLayout adContainer = findViewById(R.id.splash_ad_container);
        RelativeLayout splashContainer = findViewById(R.id.splash_container);
        presenter = new SplashPresenter(this, adContainer, splashContainer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            presenter.requestPermissions();
        } else {
            presenter.loadSplashAd();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not checked, so the ad still loads after a denial and home still
        // follows.
        if (requestCode == 1000) {
            presenter.loadSplashAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseHomeSplashEvent(CloseHomeSplashEvent event) {
        Intent intent = new Intent(this, HomeActivity.class);
        // Copies the flag from this activity's own intent; a missing extra counts as false.
        intent.putExtra(HomeActivity.EXTRA_TO_LL_TAB, getIntent().getBooleanExtra(HomeActivity.EXTRA_TO_LL_TAB, false));
        startActivity(intent);
        finish();
        // Called right after startActivity and finish, so the switch fades in and out instead of
        // using the default transition.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, a late close event no longer reaches this finished activity.
        EventBus.getDefault().unregister(this);
    }
}

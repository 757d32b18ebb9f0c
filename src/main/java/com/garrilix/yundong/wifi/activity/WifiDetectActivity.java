/*
 * A thin host: WifiDetectPresenter builds and drives the screen, this activity passes its
 * lifecycle calls on, and back always goes to HomeActivity.
 */
package com.garrilix.yundong.wifi.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.listener.MarkerListener;
import com.garrilix.yundong.wifi.presenter.WifiDetectPresenter;

/**
 * WiFi安全检测
 */
public class WifiDetectActivity extends BaseFragmentActivity implements MarkerListener {

    public WifiDetectPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the presenter's context and its MarkerListener.
        presenter = new WifiDetectPresenter(this, this);
        presenter.onCreate(savedInstanceState);
        // setContentView uses the view the presenter has after its onCreate.
        setContentView(presenter.getView());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is torn down after the activity's own onDestroy.
        presenter.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to HomeActivity, as the speed test does.
        startActivity(new Intent(this, HomeActivity.class));
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        // Finishing after starting HomeActivity removes this screen from the back stack.
        finish();
    }
}

/*
 * Shows two switches that are loaded from Hawk, each saved back to Hawk as it changes. Only the
 * background switch also acts right away, on the FloatWindowManager singleton. The back view
 * closes the screen.
 */
package com.garrilix.yundong.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.netspeed.controller.FloatWindowManager;
import com.orhanobut.hawk.Hawk;

/**
 * 悬浮窗设置 of the traffic monitor: SP_LOC locks the floating window in place (taps instead of
 * drags), SP_BG gives it a transparent background. FloatWindowManager reads both.
 */
public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public CompoundButton lockSwitch;
    public CompoundButton bgSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_setting);
        findViewById(R.id.back).setOnClickListener(this);
        lockSwitch = findViewById(R.id.lockSwitch);
        bgSwitch = findViewById(R.id.bgSwitch);
        // The stored values are applied before the listeners are attached, so loading them neither
        // writes them back nor redraws the floating window.
        lockSwitch.setChecked(Hawk.get("SP_LOC", false));
        bgSwitch.setChecked(Hawk.get("SP_BG", false));
        lockSwitch.setOnCheckedChangeListener(this);
        bgSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.lockSwitch) {
            // Read when the window is next created.
            Hawk.put("SP_LOC", isChecked);
        } else if (buttonView.getId() == R.id.bgSwitch) {
            Hawk.put("SP_BG", isChecked);
            FloatWindowManager manager = FloatWindowManager.getInstance();
            // The new background is applied to the window at once; the drawable is fetched after
            // the flag is stored, so it can reflect the new value.
            manager.setWindowBackground(manager.getBackgroundDrawable(this));
        }
    }
}

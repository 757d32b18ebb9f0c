/*
 * Reuses the whole SpeedActivity test and changes only two things: a one-time data-usage notice
 * when the screen opens, and a back action that closes the screen with a fade.
 */
package com.garrilix.yundong.market.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;
import com.garrilix.yundong.dialog.fragment.SpeedRemainDialog;
import com.garrilix.yundong.wifi.activity.SpeedActivity;
import com.orhanobut.hawk.Hawk;

/**
 * 网络测速 opened from the traffic monitor: the same test as SpeedActivity, whose result
 * (KEY_NET_SPEED*) the monitor shows; back returns to the monitor.
 */
public class NetSpeedActivity extends SpeedActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One-time notice that a speed test uses data; the dialog records KEY_NET_SPEED_REMAIN.
        if (!Hawk.get("KEY_NET_SPEED_REMAIN", false)) {
            // The notice appears only while the Hawk flag is false, which is also its value when
            // it has never been stored.
            SpeedRemainDialog.newInstance().show(getSupportFragmentManager(), "SpeedRemainDialog");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Only this screen is closed, so back returns to whatever screen opened it, with a fade
        // instead of the default transition.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }
}

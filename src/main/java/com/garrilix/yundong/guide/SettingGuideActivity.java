/*
 * Shows the usage-access hint layout and closes itself on any tap on its root view. It never calls
 * setResult, so the caller only learns that it closed.
 */
package com.garrilix.yundong.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.R;

/**
 * A translucent hint over the system usage-access screen: find this app in the list and switch on
 * "允许访问使用记录". A tap or back closes it; the caller reads the outcome in onActivityResult.
 */
public class SettingGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_guide);
        findViewById(R.id.guideRoot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

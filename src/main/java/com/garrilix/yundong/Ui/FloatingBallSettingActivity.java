/*
 * Shows and stores the floating window mode. On open, the saved mode picks the checked radio
 * button. Each later change is written back at once and also sets FloatWindowManager.visible, so
 * that flag follows the choice straight away.
 */
package com.garrilix.yundong.Ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.garrilix.yundong.R;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.netspeed.controller.FloatWindowManager;
import com.orhanobut.hawk.Hawk;

/**
 * 悬浮球设置: when the floating window shows. KEY_SHOW_NET_FLOW_WINDOW_TYPE is read by
 * AppApplication: 1 = always, 2 = only while the app is in the foreground, 0 = off.
 */
public class FloatingBallSettingActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_ball_setting);
        initImmersionBar();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RadioGroup typeRg = findViewById(R.id.windowTypeRg);
        // Any stored value other than 1 or 2 checks Off, including the default 3 when nothing has
        // been saved yet.
        int type = Hawk.get("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3);
        typeRg.check(type == 1 ? R.id.typeAlways : type == 2 ? R.id.typeInApp : R.id.typeOff);
        // The listener is set after check(), so the initial selection is not written back as if
        // the user had chosen it.
        typeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int type = checkedId == R.id.typeAlways ? 1 : checkedId == R.id.typeInApp ? 2 : 0;
                Hawk.put("KEY_SHOW_NET_FLOW_WINDOW_TYPE", type);
                // false only for Off; the always mode and the in-app mode both count as visible
                // here.
                FloatWindowManager.visible = type != 0;
            }
        });
    }
}

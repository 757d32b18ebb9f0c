/*
 * A plain host screen: it sets the shared fragment layout and places MobileFlowSettingFragment in
 * R.id.content.
 */
package com.garrilix.yundong.market.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.market.fragment.MobileFlowSettingFragment;

/**
 * 流量套餐设置: hosts MobileFlowSettingFragment, which stores the plan and closes the screen.
 */
public class SetMobileFlowActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Every create adds a fresh fragment instance to the content container.
        replaceFragment(MobileFlowSettingFragment.newInstance(), R.id.content);
    }
}

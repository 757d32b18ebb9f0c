/*
 * A host screen for the traffic monitor: it sets the shared fragment layout and places
 * UsageAccessFragment in R.id.content.
 */
package com.garrilix.yundong.market.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.market.fragment.UsageAccessFragment;

/**
 * 流量监控: hosts UsageAccessFragment (TrafficPresenter/TrafficView), the screen that opens the
 * other market activities.
 */
public class TrafficActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Each create adds a fresh fragment instance.
        replaceFragment(UsageAccessFragment.newInstance(), R.id.content);
    }
}

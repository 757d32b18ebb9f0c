/*
 * Hosts a LuckyRedFragment in the activity_fragment layout, keeps the display awake, and reports
 * an entry event on each creation. Back does not pop the task stack; it opens HomeActivity with a
 * fade and finishes this screen.
 */
package com.garrilix.yundong.lottery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.lottery.fragment.LuckyRedFragment;

public class LuckyRedActivity extends BaseFragmentActivity {

    public LuckyRedFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_KEEP_SCREEN_ON stops the display timing out only while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        // Runs after setContentView so the layout holding R.id.content is in place first.
        showFragment();
        EventReporter.getInstance().reportEvent(this, "count_into_chb");
    }

    public final void showFragment() {
        // Reuses an existing instance, so later calls place the same fragment object again instead
        // of a fresh one.
        if (fragment == null)
            fragment = new LuckyRedFragment();
        replaceFragment(fragment, R.id.content);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomeActivity.class));
        //淡出淡入动画
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);

        // Finishing removes this screen so it does not stay beneath the newly started
        // HomeActivity.
        LuckyRedActivity.this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

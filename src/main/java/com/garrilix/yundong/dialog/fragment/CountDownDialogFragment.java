/*
 * showWithTime stores the remaining time and the packet type, then shows the dialog. bindViews
 * picks the title from the type, starts the countdown from residueTime, and wires the close and
 * video buttons. Any click closes the dialog. The video button first reports to the listener, so
 * it can open the next dialog. When the countdown ends, the dialog closes unless its host is
 * already gone.
 */
package com.garrilix.yundong.dialog.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.R;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.listener.StatusListener;

import cn.iwgang.countdownview.CountdownView;

/**
 * Cool-down of the timed ("limitSignVideo") or lucky ("limitSqhb") red packet: counts the time
 * left until it can be claimed. Its video button hands over to the listener (status 1 timed, 2
 * lucky), which opens the gift dialog; the end of the countdown closes it.
 */
public class CountDownDialogFragment extends BaseDialogFragment implements View.OnClickListener, CountdownView.OnCountdownEndListener {
    private long residueTime;
    private String type;
    private StatusListener listener;

    public static CountDownDialogFragment newInstance() {
        CountDownDialogFragment fragment = new CountDownDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void showWithTime(FragmentManager fragmentManager, String tag, long residueTime, String type) {
        this.residueTime = residueTime;
        this.type = type;
        this.tag = tag;
        super.show(fragmentManager, tag);
    }

    public void setListener(StatusListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_count_down;
    }

    @Override
    public void bindViews(View view) {
        logTag = "CountDownDialogFragment";
        TextView titleTv = view.findViewById(R.id.titleTv);
        // Any type other than "limitSqhb", including null, gets the timed packet title.
        titleTv.setText("limitSqhb".equals(type) ? "手气红包冷却中" : "时段红包冷却中");
        CountdownView countdownView = view.findViewById(R.id.count_down_view);
        countdownView.setOnCountdownEndListener(this);
        countdownView.start(residueTime);
        closeView = view.findViewById(R.id.closeIv);
        closeView.setOnClickListener(this);
        view.findViewById(R.id.videoBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoBtn && listener != null) {
            // The listener is told before the dialog closes. Without a listener the video button
            // only closes the dialog.
            listener.onStatusError("limitSqhb".equals(type) ? 2 : 1, type);
        }
        dismissDialog(true);
    }

    @Override
    public void onEnd(CountdownView cv) {
        // The countdown can end after the host has gone; the dismiss is skipped then.
        if (!isActivityGone()) {
            dismissDialog(true);
        }
    }
}

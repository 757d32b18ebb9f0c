/*
 * Shows a centered red-pack dialog whose close icon stays hidden for 3.5 s after the view is
 * created, while the open icon carries an animation. Clicking open only calls
 * RedPackListener.onOpenClicked and leaves the dialog up; clicking close calls onCloseClicked,
 * then dismissRedPack stops the timer and dismisses. startCountdown, cancelTimer and the
 * CountDownTimer share countDownTimer and timerRunning, which keep at most one countdown active.
 * Back is swallowed and outside touches are ignored, and showing uses the normal path with a
 * reflection-based fallback that still works after state is saved.
 */
package com.garrilix.yundong.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;

import java.lang.reflect.Field;

public class RedPackDialogFragment extends DialogFragment implements View.OnClickListener {
    public View closeBtn;
    public Activity activity;
    public boolean shown;
    public Dialog dialog;
    public RedPackListener listener;
    public CountDownTimer countDownTimer;
    /**
     * True from startCountdown until cancelTimer; it blocks a second countdown from starting while
     * one runs.
     */
    public boolean timerRunning;
    public String logTag = "RandomRedPackDialogFragment";

    public interface RedPackListener{
        void onOpenClicked();
        void onCloseClicked();
    }

    public RedPackDialogFragment(){
    }

    public static RedPackDialogFragment newInstance(){
        RedPackDialogFragment fragment = new RedPackDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Works with or without a running timer and leaves both fields reset, so startCountdown can
     * run again afterwards.
     */
    public final void cancelTimer(){
        Logger.error(logTag,"cancelTimerOut");
        timerRunning = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * closeBtn must be found before startCountdown, which returns early when it is null; the open
     * icon's animation gets no repeat count here.
     */
    public final void initViews(View rootView){
        shown = true;
        closeBtn = rootView.findViewById(R.id.closeIv);
        View openBtn = rootView.findViewById(R.id.openIv);
        closeBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        startCountdown();
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
        openBtn.setAnimation(animation);

        RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
    }

    public boolean isShowing(){
        return shown;
    }

    /**
     * Stops the countdown before dismissing, so onFinish does not later change the close view of a
     * dismissed dialog.
     */
    public final void dismissRedPack() {
        cancelTimer();
        dismissAllowingStateLoss();
        shown = false;
    }

    public void setRedPackListener(RedPackListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        // Removes any earlier commit of this fragment before showing; if that or the show throws,
        // the fallback adds the fragment while allowing state loss.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager,tag);
        } catch (Exception e) {
            showAllowingStateLoss(manager, tag);
        }
    }

    /**
     * Sets the private DialogFragment fields mDismissed to false and mShownByMe to true, as a
     * normal show would, then adds with commitAllowingStateLoss; a field that can't be found or
     * set only prints a stack trace.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public final void startCountdown() {
        if (closeBtn == null) return;
        if (timerRunning) return;
        // cancelTimer clears timerRunning, so the flag must be raised only after that call.
        cancelTimer();
        timerRunning =true;
        //关闭按钮
        closeBtn.setVisibility(View.INVISIBLE);
        // Runs 3500 ms with a 1000 ms tick that does nothing; only onFinish matters, showing the
        // close view and clearing the timer state.
        countDownTimer = new CountDownTimer(3500, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                closeBtn.setVisibility(View.VISIBLE);
                cancelTimer();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.closeIv:
                // The close callback runs before dismissal; open keeps the dialog visible and
                // leaves the next step to the listener.
                if (listener != null) {
                    listener.onCloseClicked();
                }
                dismissRedPack();
                break;
            case R.id.openIv:
                if (listener != null) {
                    listener.onOpenClicked();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        //去掉dialog背景部分
        if (dialog != null && activity != null) {
            // Cancel and outside touches are off and the key listener consumes back, so only the
            // close icon, after its delay, or a call to dismissRedPack closes the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            //注意，此处也是重点，这样dialog显示的位置就在你所设置的位置，不是充满屏幕的布局，而是正常大小且按照你所设置的位置显示的布局
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View view = inflater.inflate(R.layout.dialog_random_red_pack, container, false);

        initViews(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
    }
}

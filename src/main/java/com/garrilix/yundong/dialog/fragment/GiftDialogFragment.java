/*
 * Shows a gift dialog whose close button stays hidden behind a countdown, and which can show a
 * looping Lottie button animation once an ad loads. bindViews starts a countdown that reschedules
 * itself on the main thread once a second; when it runs out, the close control appears, and for
 * type 2 the dialog closes itself. Every close path goes through dismissDialog, which sets the
 * shared closing flag, stops the animation and, for type 2, also finishes the host activity.
 * showWithType sets the type, so it has to be called instead of a plain show.
 */
package com.garrilix.yundong.dialog.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.click.RewardVideoRates;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

public class GiftDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private RelativeLayout giftTipsLay;
    private LottieAnimationView animationView;
    private TextView countDownView;
    private ImageView dialogClose;
    private RelativeLayout countDownLay;
    /**
     * type is stored by showWithType, and the value 2 makes any close also finish the activity;
     * countdown is the number of ticks still to display.
     */
    private int type, countdown;
    /**
     * Starts false, is set true by dismissDialog and set back to false when the countdown ends;
     * the back-key handler reads it.
     */
    private boolean closing;

    public static GiftDialogFragment newInstance() {
        final GiftDialogFragment fragment = new GiftDialogFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        // If the dialog is not already closing, the back key dismisses it; dismissDialog sets
        // closing to true, so the handler then returns true and consumes the key. Other keys are
        // passed on.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if(!closing){
                    dismissDialog(true);
                }
                return closing;
            } else {
                return false;
            }
        });
    }

    @Override
    public void bindViews(View view) {
        logTag = "JLDialogFragment";
        isExpressAd = true;
        giftTipsLay = view.findViewById(R.id.gift_tips_lay);
        animationView = view.findViewById(R.id.animation_view_btn);
        countDownLay = view.findViewById(R.id.count_down_lay);
        countDownView = view.findViewById(R.id.count_down_view);
        dialogClose = view.findViewById(R.id.dialog_close);
        dialogClose.setOnClickListener(this);
        giftTipsLay.setOnClickListener(this);

        // Starting at 3, the label reads 03, 02, 01 and 00 at one-second steps, and the close
        // button appears right after the 00 tick, about four seconds after binding.
        countdown = 3;
        startCountDown();
    }

    @Override
    public void dismissDialog(boolean status) {
        // Set before anything else so that the back-key handler consumes further presses while the
        // dialog closes.
        closing = true;
        if (animationView != null) {
            animationView.cancelAnimation();
            // Clearing the field makes onAdLoaded return early, so an ad callback that arrives
            // late cannot restart the animation on a closed dialog.
            animationView = null;
        }

        if(type == 2){
            if (activity != null) {
                activity.finish();
            }
        }
        super.dismissDialog(status);
    }

    @Override
    public void onAdLoaded() {
        if (null == animationView) {
            return;
        }

        Logger.error(logTag, "playCoinAnimation --- playAnimation isLoadTXAd = " + isBound);
        // The animated button is shown only when isBound is false and getCsjWrongClickSwitch() is
        // not 0; otherwise any running animation is stopped and the view is hidden.
        if (isBound || AppConfigModel.appConfig.getCsjWrongClickSwitch() == 0) {
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
            animationView.setVisibility(View.INVISIBLE);
        } else {
            animationView.setVisibility(View.VISIBLE);
            animationView.setRenderMode(RenderMode.AUTOMATIC);
            animationView.loop(true);
            animationView.setImageAssetsFolder("countdownbtn");
            animationView.setAnimation("count_down_btn.json");
            animationView.playAnimation();
        }
    }

    public void showWithType(FragmentManager fragmentManager, String tag, int type) {
        // Stored before show so that bindViews, the countdown and dismissDialog all see the type.
        this.type = type;
        this.tag = tag;
        Logger.debug(tag, "===上报模块===");
        super.show(fragmentManager, tag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close:
                // When RewardVideoRates.isClickHbtkEnabled() is true and nothing is bound, the ad
                // presenter is released and the close is delayed by
                // ClickIntervalUtils.defaultClickInterval, with viewReady cleared just before
                // dismissing.
                if (RewardVideoRates.isClickHbtkEnabled() && !isBound) {
                    releaseAdPresenter();
                    MainThreadPoster.postOnMainDelayed(
                            new NamedRunnable() {
                                @Override
                                public void run() {
                                    viewReady = false;
                                    dismissDialog(true);
                                }
                            },
                            ClickIntervalUtils.defaultClickInterval
                    );
                } else {
                    dismissDialog(true);
                }
                break;
            case R.id.gift_tips_lay:
                dismissDialog(true);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gift;
    }

    /**
     * Each call either schedules one tick a second later, which shows countdown with a leading
     * zero, decrements it and calls this method again, or, once countdown is below zero, reveals
     * the close button.
     */
    private void startCountDown() {
        if (countdown >= 0) {
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    countDownView.setText("0" + countdown);
                    countdown--;
                    startCountDown();
                }
            }, 1000);
        } else {
            // The final step touches views, so it stops if the activity is gone or the views were
            // never bound.
            if (isActivityGone() || dialogClose == null || countDownLay == null) {
                return;
            }
            closing = false;
            countDownLay.setVisibility(View.INVISIBLE);
            dialogClose.setVisibility(View.VISIBLE);
            if(type == 2){
                dismissDialog(true);
            }
        }
    }
}

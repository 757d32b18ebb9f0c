/*
 * Shows a new-user reward of coinAmount coins and lets the user start a reward video from it.
 * showWithCoin stores the amount before the base show, since bindViews writes it into two text
 * views. After the watch button is pressed, the tips layout replaces the main one, the video opens
 * 3.5 s later, and the dialog closes itself after 15 s if its view is still ready. Every
 * dismissal, however caused, reports to rewardListener through onStatusError.
 */
package com.garrilix.yundong.dialog.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.Bean.RewardVideoParam;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.DelayHandler;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.listener.StatusListener;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

public class NewUserDialogFragment extends BaseDialogFragment implements View.OnClickListener, DelayHandler.HandlerCallback {
    /**
     * Shown as "+" followed by the value; if the dialog is shown without showWithCoin, the field
     * is null and the text reads +null.
     */
    public String coinAmount;
    public ImageView closeBtn;
    public TextView coinTv, tipsCoinTv;
    public TextView watchVideoBtn;
    public View tipsLayout;
    public View xrhlLayout;
    public StatusListener rewardListener;
    public static NewUserDialogFragment newInstance() {
        NewUserDialogFragment fragment = new NewUserDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user;
    }

    @Override
    public void bindViews(View rootView) {
        Dialog dialog = getDialog();
        // Outside touches don't close the dialog but back does, and dismissOnBack is set for the
        // base as well; the window behind is dimmed to 0.8.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // 设置背景色的透明度
            window.setDimAmount(0.8f);
        }
        dismissOnBack = true;
        logTag = "NewUserDialogFragment";
        xrhlLayout = rootView.findViewById(R.id.xrhl_layout);
        tipsLayout = rootView.findViewById(R.id.tips_layout);
        tipsLayout.setVisibility(View.GONE);
        coinTv = rootView.findViewById(R.id.coin_tv);
        tipsCoinTv = rootView.findViewById(R.id.tips_coin_tv);
        TextView netTypeTv = rootView.findViewById(R.id.net_type);

        closeBtn = rootView.findViewById(R.id.closeIv);
        closeBtn.setOnClickListener(this);
        coinTv.setText("+" + coinAmount);
        tipsCoinTv.setText("+" + coinAmount);
        watchVideoBtn = rootView.findViewById(R.id.watch_video);
        watchVideoBtn.setOnClickListener(this);
        // The close icon becomes visible 3000 ms after binding; its state before that comes from
        // the layout.
        scheduleCloseButton();
        // Writes false under KEY_SHOW_GUIDE each time the view is bound.
        Hawk.put("KEY_SHOW_GUIDE", false);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void handleMsg(Message msg) {
    }

    public final void openRewardVideo(){
        // Only opens the video while the activity is neither finishing nor destroyed; the param
        // sets forceShow.
        if (activity != null) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                RewardVideoParam rewardVideoParam = new RewardVideoParam();
                rewardVideoParam.setType(11000);
                rewardVideoParam.setShowType(111);
                rewardVideoParam.setForceShow(true);
                showRewardAd(rewardVideoParam);
                Logger.error(logTag,"openRewardVideo  ");
            }
        }
    }

    public void setRewardListener(StatusListener listener) {
        this.rewardListener = listener;
    }

    public void showWithCoin(final FragmentManager manager, final String tag,String coin) {
        this.coinAmount = coin;
        this.tag = tag;
        Logger.debug(tag, "===上报模块===");
        super.show(manager, tag);
    }

    public final void scheduleCloseButton() {
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                if (closeBtn != null) {
                    closeBtn.setVisibility(View.VISIBLE);
                }
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.closeIv:
                dismissAllowingStateLoss();
                break;
            case R.id.watch_video:
                // Swaps to the tips layout at once; neither of the two timed tasks below is
                // cancelled when the dialog closes.
                xrhlLayout.setVisibility(View.GONE);
                tipsLayout.setVisibility(View.VISIBLE);
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        openRewardVideo();
                    }
                }, 3500);
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        // The 15 s close checks viewReady, which onDismiss clears, so it does
                        // nothing if the dialog was already closed, and any exception from the
                        // dismissal is dropped; the 3.5 s task checks only the activity state.
                        if (viewReady) {
                            try {
                                dismissAllowingStateLoss();
                            } catch (Exception e) {
                            }

                        }
                    }
                }, 15000);
                break;

            default:
                break;

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears viewReady before the listener runs, so the delayed close skips, and reports code
        // 0 with message "0" for every dismissal, including the close icon and back.
        viewReady = false;
        if (rewardListener != null) {
            rewardListener.onStatusError(0, "0");
        }
    }

}

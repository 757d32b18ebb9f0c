/*
 * Shows the reward dialog after a mini-game. It adds the won gold to the balance stored in Hawk
 * under KEY_USER_GOLD, then shows the reward, the new total and the total's money value. When a
 * did is set, it also shows a pulsing button that requests a reward video to double the reward.
 * Callers set the amount and did with setRewardInfo before the view is bound, because bindViews
 * reads both through updateGoldDisplay. A later successful fetch redraws the amount and writes a
 * total built from savedGold. Each balance write is followed by a GoldUpdateEvent posted on the
 * main thread 300 ms later.
 */
package com.garrilix.yundong.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.RewardVideoParam;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * 小游戏奖励弹窗
 */
public class GameGoldDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * These stay null until bindViews runs, which is why onFetchGoldSuccess checks each one before
     * using it.
     */
    public TextView userGoldText;
    public TextView userMoneyText;
    public TextView goldText;
    public ImageView doubleButton;

    /**
     * Holds the balance string read from Hawk in updateGoldDisplay, before this dialog's reward is
     * added; onFetchGoldSuccess builds its total from this base.
     */
    public String savedGold;
    /**
     * Reward amount from setRewardInfo, added to the stored balance when the view is bound.
     */
    public int gold;

    /**
     * Arguments stay empty; the reward data comes only from setRewardInfo.
     */
    public static GameGoldDialogFragment newInstance() {
        GameGoldDialogFragment f = new GameGoldDialogFragment();
        // 设置参数
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void bindViews(View root) {
        logTag = "ShowGameGoldDialogFragment";
        goldText = root.findViewById(R.id.goldTv);
        doubleButton = root.findViewById(R.id.doubleBtnIv);
        userGoldText = root.findViewById(R.id.userGoldTv);
        closeView = root.findViewById(R.id.closeIv);
        userMoneyText = root.findViewById(R.id.userMoneyTv);
        closeView.setOnClickListener(this);
        doubleButton.setOnClickListener(this);

        // Runs after every view is found, because it writes to all of them and uses doubleButton
        // for the did check.
        updateGoldDisplay();
        RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
    }

    /**
     * Builds a reward-video request of type 2000 tagged with the current did and hands it to
     * showRewardAd.
     */
    public final void claimDoubleReward() {
        RewardVideoParam param = new RewardVideoParam();
        param.setDid(did);
        param.setType(2000);
        showRewardAd(param);
    }

    public final void dismissSafely() {
        super.dismissDialog(true);
    }

    /**
     * Stores the amount and did for the next bind and clears the isLoaded and isBound flags.
     */
    public void setRewardInfo(int gold, String did, int days) {
        this.did = did;
        this.gold = gold;
        isLoaded = false;
        isBound = false;
    }

    public final void updateGoldDisplay() {
        // With no did, the double button is hidden and its animation cleared; otherwise
        // dialog_double_btn_anim loops without end.
        if (TextUtils.isEmpty(did)) {
            doubleButton.clearAnimation();
            doubleButton.setVisibility(View.GONE);
        } else {
            doubleButton.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
            anim.setRepeatCount(Animation.INFINITE);
            doubleButton.setAnimation(anim);
        }

        // Example: a stored "120" and a gold of 30 give a totalGold of 150, which is written back
        // as "150" and shown in userGoldText.
        savedGold = Hawk.get("KEY_USER_GOLD", "0");
        final int totalGold = TextNumberUtil.parseInt(savedGold) + gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(totalGold));
        // The event goes out 300 ms later on the main thread, after the new balance is already in
        // Hawk, so any listener that rereads it sees the credited value.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 300L);
        // dialog_gold is formatted with the amount and parsed as HTML, so the string resource can
        // carry markup.
        goldText.setText(Html.fromHtml(getString(R.string.dialog_gold, gold + "")));

        userGoldText.setText(String.valueOf(totalGold));
        userMoneyText.setText(getString(R.string.dialog_user_money, TextNumberUtil.formatWithdrawProgress(totalGold)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv) {

            //关闭弹窗
            dismissSafely();

        } else if (id == R.id.doubleBtnIv) {

            //翻倍领取
            claimDoubleReward();
            // The click is reported after the video request has been started.
            EventReporter.getInstance().reportEvent(activity,"count_click_jb_double");

        }
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        // Nothing runs once the activity is gone. The "done" message shows a toast that today's
        // tasks are all finished. The dialog closes only if its view is ready, and the base
        // handler runs last.
        if (isActivityGone()) {
            return;
        }
        if ("done".equals(errMsg)) {
            ToastUtils.postShortToastTextAsync("今日任务已全部完成，请明天再来");
        }
        if (viewReady) {
            dismissSafely();
        }
        Logger.error(logTag, "onFetchGoldFail errMsg = " + errMsg);
        super.onFetchGoldFail(errMsg);
    }

    @Override
    public void onFetchGoldSuccess(int gold, String errMsg) {
        if (isActivityGone()) {
            return;
        }
        // Returns without changes unless the activity exists, the view is ready and the fragment
        // is attached; getString below needs an attached fragment.
        if (!viewReady) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        // Hiding the button leaves no way to request the doubled reward again from this dialog.
        if (doubleButton != null) {
            doubleButton.clearAnimation();
            doubleButton.setVisibility(View.GONE);
        }
        if (goldText != null) {
            goldText.setText(Html.fromHtml(getString(R.string.dialog_gold, gold + "")));
        }
        // total starts from savedGold, the balance before this dialog's first credit, so the new
        // gold replaces the first reward rather than adding to it. Example: with "100" saved and a
        // first reward of 50, the stored value is 150; a success with gold 100 then stores 200.
        int total = TextNumberUtil.parseInt(savedGold);
        total += gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(total));

        if (userGoldText != null && userMoneyText != null) {
            userGoldText.setText(String.valueOf(total));
            userMoneyText.setText(getString(R.string.dialog_user_money, TextNumberUtil.formatWithdrawProgress(total)));
        }
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 300L);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_base;
    }
}

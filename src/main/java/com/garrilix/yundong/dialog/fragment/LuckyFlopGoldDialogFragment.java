/*
 * Shows the gold won in a lucky-flop round, adds it to the locally stored total and offers a
 * double button that starts a reward video. showWithInfo must receive the round data before the
 * base show, because bindViews reads it through refreshGold. bindViews registers the fragment on
 * the default EventBus and onDestroy unregisters it; in between, a TaskContinueEvent or a shown
 * GoldEvent for the lucky-flop position closes the dialog. The reward video's result comes back
 * through onFetchGoldSuccess or onFetchGoldFail. Each gold change is written to Hawk under
 * KEY_USER_GOLD and announced with a GoldUpdateEvent scheduled 300 ms later.
 */
package com.garrilix.yundong.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.LuckyFlopInfoData;
import com.garrilix.yundong.Bean.RewardVideoParam;
import com.garrilix.yundong.Bean.TaskContinueEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyFlopGoldDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public TextView goldTv, userGoldTv;
    public ImageView doubleBtnIv;
    /**
     * Holds the stored total as read in refreshGold before the round's gold is added;
     * onFetchGoldSuccess builds its new total from this value.
     */
    public String userGold;
    public TextView userMoneyTv;
    public LuckyFlopInfoData luckyFlopInfo;

    public static LuckyFlopGoldDialogFragment newInstance() {
        LuckyFlopGoldDialogFragment fragment = new LuckyFlopGoldDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_base;
    }

    @Override
    public void bindViews(View rootView) {
        logTag = "LuckyFlopGoldDialogFragment";
        EventBus.getDefault().register(this);
        RelativeLayout lay = rootView.findViewById(R.id.dialogLay);
        goldTv = rootView.findViewById(R.id.goldTv);
        doubleBtnIv = rootView.findViewById(R.id.doubleBtnIv);
        userGoldTv = rootView.findViewById(R.id.userGoldTv);
        closeView = rootView.findViewById(R.id.closeIv);
        userMoneyTv = rootView.findViewById(R.id.userMoneyTv);

        closeView.setOnClickListener(this);
        doubleBtnIv.setOnClickListener(this);

        refreshGold();
        RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
    }

    /**
     * The round data must be stored here before the base show, since refreshGold reads it during
     * bindViews; the base isLoaded and isBound flags are reset on every call.
     */
    public void showWithInfo(final FragmentManager manager, final String tag, LuckyFlopInfoData info) {
        luckyFlopInfo = info;
        isLoaded = false;
        isBound = false;
        this.tag = tag;
        Logger.debug(tag, "===上报模块===");
        super.show(manager, tag);
    }

    /**
     * Does nothing if the activity is gone or no round data has been set.
     */
    public final void refreshGold() {
        if (isActivityGone()) {
            return;
        }
        if (luckyFlopInfo != null) {
            did = luckyFlopInfo.getDid();
            // An empty did means no doubling is offered, so the button is hidden and its animation
            // cleared; otherwise the button runs an endlessly repeated animation.
            if (TextUtils.isEmpty(did)) {
                doubleBtnIv.clearAnimation();
                doubleBtnIv.setVisibility(View.GONE);
            } else {
                doubleBtnIv.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
                animation.setRepeatCount(Animation.INFINITE);//设置为无限循环
                doubleBtnIv.setAnimation(animation);
            }

            // Adds the round's gold to the stored total: a stored 100 with round gold 20 writes
            // 120 to Hawk and shows 120 in userGoldTv.
            userGold = Hawk.get("KEY_USER_GOLD", "0");
            int gold = TextNumberUtil.parseInt(userGold);
            gold += luckyFlopInfo.getGold();
            Hawk.put("KEY_USER_GOLD", String.valueOf(gold));
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GoldUpdateEvent());
                }
            }, 300);
            goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold,
                    luckyFlopInfo.getGold() + "")));
            //更新用户总金币
            userGoldTv.setText(String.valueOf(gold));
            userMoneyTv.setText(getString(R.string.dialog_user_money,
                    TextNumberUtil.formatWithdrawProgress(gold)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv:
                dismissDialog(true);
                break;
            case R.id.doubleBtnIv:
                // Without round data there is no task id or did to pass on, so the click is
                // ignored.
                if (luckyFlopInfo == null) {
                    return;
                }
                RewardVideoParam param = new RewardVideoParam();
                param.setTaskId(luckyFlopInfo.getTaskid());
                param.setDid(luckyFlopInfo.getDid());
                param.setPosition(GoldEvent.POSITION_LUCKY_FLOP);
                // The param carries the round's task id and did with the lucky-flop position and
                // is handed to the base showRewardAd; the click is reported afterwards.
                param.setType(2000);

                showRewardAd(param);
                EventReporter.getInstance().reportEvent(activity, "count_click_fp_double");
                break;
            default:
                break;
        }
    }

    /**
     * 持续领取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        // Events for other positions are ignored, so only a continue request from the lucky-flop
        // flow closes this dialog.
        if (event != null && event.getPosition() == GoldEvent.POSITION_LUCKY_FLOP) {
            if (isActivityGone()) {
                return;
            }
            //关闭弹框
            dismissDialog(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        // Unlike onContinueEvent, the gold event must also be marked as shown.
        if (event != null && event.isShow() &&
                event.getPosition() == GoldEvent.POSITION_LUCKY_FLOP) {
            if (isActivityGone()) {
                return;
            }
            //关闭弹框
            dismissDialog(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFetchGoldSuccess(int gold, String errMsg) {
        // Skips all work when the activity is gone, the view isn't ready or the fragment is no
        // longer added, since the views and getString need an attached fragment.
        if (isActivityGone() || !viewReady || !isAdded()) {
            return;
        }
        if (doubleBtnIv != null) {
            //不让再次领取了
            doubleBtnIv.clearAnimation();
            doubleBtnIv.setVisibility(View.GONE);
        }
        if (goldTv != null) {
            // The gold line now shows the gold from this result in place of the round's gold.
            goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, gold + "")));
        }

        // The new total starts from userGold, the value read before refreshGold added the round's
        // gold: with a stored 100, round gold 20 and a result of 40, Hawk goes from 100 to 120 and
        // then to 140.
        int currGold = TextNumberUtil.parseInt(userGold) + gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(currGold));
        //更新用户总金币
        if (userGoldTv != null && userMoneyTv != null) {
            userGoldTv.setText(String.valueOf(currGold));
            userMoneyTv.setText(getString(R.string.dialog_user_money,
                    TextNumberUtil.formatWithdrawProgress(currGold)));
        }
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 300);
        Logger.error(logTag, "onDoubleSuccess gold = " + gold);
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        if (isActivityGone()) {
            return;
        }
        // Dismisses only if the view is ready; the log and the base failure handling run in either
        // case as long as the activity is present.
        if (viewReady) {
            dismissDialog(true);
        }
        Logger.error(logTag, "onDoubleFail errMsg = " + errMsg);
        super.onFetchGoldFail(errMsg);
    }
}

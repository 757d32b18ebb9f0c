/*
 * showWithData stores the lottery result and shows the dialog. bindViews shows the double button
 * only when the result has a did. It then adds the win to the total stored in Hawk, saves and
 * displays the new total, and announces it 300 ms later. The double button plays a type 2000 video
 * through showRewardAd. Success recomputes the total from the pre-win base; failure closes the
 * dialog.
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

import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.Bean.CircleLotteryResultData;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.RewardVideoParam;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * 大转盘抽中金币的弹窗：显示金币和总金币，有 did 时可看视频翻倍。
 */
public class CircleLotteryDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public TextView goldTv, userGoldTv, userMoneyTv;
    public ImageView doubleBtnIv;
    /**
     * The Hawk total read at binding, before this win was added. It is kept so the doubled gold
     * can be added to the same base.
     */
    public String userGold;
    public CircleLotteryResultData resultData;
    public boolean fromHome;

    public static CircleLotteryDialogFragment newInstance() {
        CircleLotteryDialogFragment fragment = new CircleLotteryDialogFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_base;
    }

    public void showWithData(FragmentManager manager, String tag, CircleLotteryResultData data, boolean fromHome) {
        this.resultData = data;
        this.fromHome = fromHome;
        // The ad flags are reset on every show, because an instance can be shown again.
        isLoaded = false;
        isBound = false;
        this.tag = tag;
        super.show(manager, tag);
    }

    @Override
    public void bindViews(View rootView) {
        logTag = "CircleLotteryDialogFragment";
        goldTv = rootView.findViewById(R.id.goldTv);
        doubleBtnIv = rootView.findViewById(R.id.doubleBtnIv);
        userGoldTv = rootView.findViewById(R.id.userGoldTv);
        userMoneyTv = rootView.findViewById(R.id.userMoneyTv);
        closeView = rootView.findViewById(R.id.closeIv);
        closeView.setOnClickListener(this);
        doubleBtnIv.setOnClickListener(this);
        if (resultData != null) {
            did = resultData.getDid();
            // A null or empty did means no doubling is possible, so the button is hidden and its
            // animation stopped.
            if (TextUtils.isEmpty(did)) {
                doubleBtnIv.clearAnimation();
                doubleBtnIv.setVisibility(View.GONE);
            } else {
                doubleBtnIv.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
                animation.setRepeatCount(Animation.INFINITE);
                doubleBtnIv.setAnimation(animation);
            }
            userGold = Hawk.get("KEY_USER_GOLD", "0");
            // Example: a stored total of "500" and a win of 30 show 30 won and a total of 530, and
            // "530" is stored.
            showGold(resultData.getGold(), TextNumberUtil.parseInt(userGold) + resultData.getGold());
        }
        RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
    }

    private void showGold(int gold, int total) {
        // The stored total is overwritten, so the next read of KEY_USER_GOLD sees the new sum.
        Hawk.put("KEY_USER_GOLD", String.valueOf(total));
        goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, gold + "")));
        userGoldTv.setText(String.valueOf(total));
        userMoneyTv.setText(getString(R.string.dialog_user_money, TextNumberUtil.formatWithdrawProgress(total)));
        // GoldUpdateEvent is posted on the main thread 300 ms later, after the new total has
        // already been stored.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv) {
            dismissDialog(true);
        } else if (id == R.id.doubleBtnIv && resultData != null) {
            //看视频翻倍
            RewardVideoParam param = new RewardVideoParam();
            param.setType(2000);
            param.setDid(resultData.getDid());
            param.setTaskId(resultData.getTaskid());
            // The position tells the presenter whether the lottery was reached from the home tab
            // or from its own page.
            param.setPosition(fromHome ? GoldEvent.POSITION_HOME_TAB_LOTTERY : GoldEvent.POSITION_LOTTERY);
            showRewardAd(param);
        }
    }

    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        // The video can finish after the dialog has closed or its host is gone; nothing is touched
        // then.
        if (isActivityGone() || !viewReady || !isAdded()) {
            return;
        }
        doubleBtnIv.clearAnimation();
        doubleBtnIv.setVisibility(View.GONE);
        // 翻倍后的金币加在抽奖前的总数上
        showGold(gold, TextNumberUtil.parseInt(userGold) + gold);
        Logger.error(logTag, "onDoubleSuccess gold = " + gold);
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        if (isActivityGone()) {
            return;
        }
        // A failure closes the dialog if it is still open; the base method then logs the message.
        if (viewReady) {
            dismissDialog(true);
        }
        Logger.error(logTag, "onDoubleFail errMsg = " + errMsg);
        super.onFetchGoldFail(errMsg);
    }
}

/*
 * Shows a gold reward dialog whose amount arrives as text. When its view is bound, it adds that
 * amount to the balance stored in Hawk under KEY_USER_GOLD. The headline shows either the gold
 * count or, in rmbMode, its money value. Callers set the values with setRewardInfo, or with
 * showWithGold, which also shows the dialog. bindViews does all the work at once: it shows or
 * hides the double button by did, updates and displays the total, posts a delayed GoldUpdateEvent
 * and asks RewardVideoPresenter to reload.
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

import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class GoldDialogFragment2 extends com.garrilix.yundong.dialog.BaseDialogFragment implements View.OnClickListener {
    /**
     * Reward amount as text; it is parsed both for the money string and for the running total.
     */
    public String gold;
    /**
     * When true and the money string is not empty, the headline shows the money value instead of
     * the gold count.
     */
    public boolean rmbMode;
    public static GoldDialogFragment2 newInstance() {
        GoldDialogFragment2 f = new GoldDialogFragment2();

        // 设置参数
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public void bindViews(View root) {
        logTag = "ShowGoldDialogFragment";
        TextView goldText = root.findViewById(R.id.goldTv);
        ImageView doubleButton = root.findViewById(R.id.doubleBtnIv);
        TextView userGoldText = root.findViewById(R.id.userGoldTv);
        closeView = root.findViewById(R.id.closeIv);
        TextView userMoneyText = root.findViewById(R.id.userMoneyTv);
        closeView.setOnClickListener(this);
        doubleButton.setOnClickListener(this);
        // With an empty did the double button is hidden; otherwise it plays dialog_double_btn_anim
        // once.
        if (TextUtils.isEmpty(did)) {
            doubleButton.clearAnimation();
            doubleButton.setVisibility(View.GONE);
        } else {
            doubleButton.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(activity,R.anim.dialog_double_btn_anim);
            doubleButton.setAnimation(anim);
        }
        // goldInt only feeds the money string; the total below parses gold again with parseInt.
        final int goldInt = TextNumberUtil.parseIntOrDefault(gold, 0);
        String rmbStr = TextNumberUtil.formatWithdrawProgress(goldInt);

        // Example: with rmbMode true and gold "500", add_rmb is filled with the formatted value of
        // 500. If that string is empty, the plain gold headline is shown instead.
        if (rmbMode && !TextUtils.isEmpty(rmbStr)) {
            goldText.setText(Html.fromHtml(getString(R.string.add_rmb, rmbStr)));
        } else {
            goldText.setText(Html.fromHtml(getString(R.string.dialog_gold, gold + "")));
        }
        // Example: a stored "1000" plus a gold of "500" gives 1500, which is saved and shown along
        // with its money value.
        String savedGold = Hawk.get("KEY_USER_GOLD", "0");
        final int totalGold = TextNumberUtil.parseInt(savedGold) + TextNumberUtil.parseInt(gold);
        Hawk.put("KEY_USER_GOLD", String.valueOf(totalGold));
        userGoldText.setText(String.valueOf(totalGold));
        userMoneyText.setText(getString(R.string.dialog_user_money, TextNumberUtil.formatWithdrawProgress(totalGold)));
        // Posted 300 ms later, after the balance is saved.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 300L);
        RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
    }

    public final void dismissSafely() {
        super.dismissDialog(true);
    }

    /**
     * Sets the values read by the next bindViews and clears isLoaded and isBound.
     */
    public void setRewardInfo(String gold, int days,boolean rmbMode) {
        this.gold = gold;
        this.rmbMode = rmbMode;
        isLoaded = false;
        isBound = false;
    }

    /**
     * Turns the int amount into text, switches rmbMode off, clears the same flags and then shows
     * the dialog through the base show.
     */
    public void showWithGold(FragmentManager fragmentManager, String tag, int gold, int days) {
        this.gold = gold + "";
        this.rmbMode = false;
        isLoaded = false;
        isBound = false;
        super.show(fragmentManager, tag);
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the close view is handled here.
        if (id == R.id.closeIv) {
            dismissSafely();

        } 
    }
    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_base;
    }
}

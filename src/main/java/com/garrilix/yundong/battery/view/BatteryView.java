/*
 * Renders the battery card of the charging screen: the phone's battery percentage, a charge-time
 * or usage-time estimate, and the state of a reward gold pool drawn as a PowerView. initView
 * inflates the layout, loads the stored gold amount under KEY_POWER_REWARD_GOLD and renders once.
 * After that, updateBatteryUI and updateRechargeRewardGold re-read the battery through
 * BatteryUtils on every call. They pick texts and visibilities from the battery state plus three
 * shared fields: the gold amount, the cap maxRewardGold and rewardSecondGold. The cap and
 * rewardSecondGold start at 0 and must be set through their setters before an update call for the
 * gold area to reflect them.
 */
package com.garrilix.yundong.battery.view;

import android.content.Context;
import android.os.BatteryManager;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.PowerView;
import com.garrilix.yundong.battery.util.BatteryUtils;
import com.garrilix.yundong.listener.EmptyListener;
import com.orhanobut.hawk.Hawk;
import com.robinhood.ticker.TickerView;

public class BatteryView extends LinearLayout {

    private static final String TAG ="BatteryView";

    public View rootView;
    public PowerView powerView;
    public RotateAnimation rotateAnimation;
    public RelativeLayout bgLay;
    public RelativeLayout timeTipsLay;
    public TextView changeTips;
    public TextView rechargeStatus;
    public TextView endHintTv;
    /**
     * Gold held in the pool; it is compared against maxRewardGold to decide the full state and
     * shown in addGoldTv truncated to an integer.
     */
    public double rechargeRewardGoldCount;
    /**
     * Only tested against zero here: when it is zero and the pool holds no gold, the gold area is
     * hidden and the end hint is shown.
     */
    public double rewardSecondGold;
    /**
     * Pool cap; a gold amount that is non-zero and at least this value counts as full.
     */
    public int maxRewardGold;
    public Context context;
    /**
     * Last status passed to updateBatteryUI, or the charging constant while charging; in this
     * class it only appears in log lines.
     */
    public int batteryStatus;
    public TextView changeTimeTips;
    public TickerView addGoldTv;
    public LottieAnimationView fingerClickGuideIv;
    public View goldLay;

    /**
     * Every constructor ends in initView, so views built in code or from XML get the same children
     * and the same first render.
     */
    public BatteryView(Context context){
        super(context);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        // A null context leaves every child field null, and the update methods then return early
        // through their null checks.
        if (context == null) {
            return;
        }
        this.context = context;
        // Inflating with attachToRoot true makes this LinearLayout the parent, so rootView is this
        // view itself and findViewById searches its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.battery_view_layout, this, true);
        if (rootView == null) {
            return;
        }
        bgLay = rootView.findViewById(R.id.battery_bg_lay);
        timeTipsLay = rootView.findViewById(R.id.battery_time_tips_lay);
        changeTips = rootView.findViewById(R.id.battery_change_tips);
        rechargeStatus = rootView.findViewById(R.id.rechargeStatusTv);
        endHintTv = rootView.findViewById(R.id.endHintTv);
        changeTimeTips = rootView.findViewById(R.id.battery_change_time_tips);
        addGoldTv = rootView.findViewById(R.id.add_gold_tv);
        fingerClickGuideIv = rootView.findViewById(R.id.finger_click_guide_iv);
        powerView = rootView.findViewById(R.id.powerView);
        goldLay = rootView.findViewById(R.id.goldLay);

        // Spins a full turn about its own centre every 800 ms at a linear pace, repeating without
        // end and holding its last frame.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        // Restores the gold amount persisted in Hawk, defaulting to 0.0 so a first launch shows an
        // empty pool. maxRewardGold and rewardSecondGold are still 0 here, so with no stored gold
        // the first render shows the end hint.
        rechargeRewardGoldCount = Hawk.get("KEY_POWER_REWARD_GOLD", 0.0);
        updateAddGold(rechargeRewardGoldCount, 0);
        updateBatteryUI(0);
    }

    /**
     * Estimates time to full at 1.5 minutes per missing percentage point, taken as scale minus
     * level. Example: scale 100 and level 60 give 40 points and 60 minutes, so hours is 1 and mins
     * is 0, and the text is 1小时 with the zero minutes left out. A level equal to the scale gives
     * an empty string.
     */
    public final String getChargingTimeText(){
        StringBuilder sb = new StringBuilder();
        int hours,mins;
        // Without a context there is no battery to read, so a fixed zero-minute text is returned.
        if (context == null) {
            sb.append(0).append("分钟");
            return sb.toString();
        }
        int leftBattery = BatteryUtils.getBatteryScale(context) - BatteryUtils.getBatteryLevel(context);
        int batteryTimeMins = (int)(leftBattery * 1.5);
        hours = (int) Math.floor(batteryTimeMins/60.f);
        mins = batteryTimeMins % 60;
        if (hours > 0){
            sb.append(hours).append("小时");
        }
        if (mins > 0){
            sb.append(mins).append("分钟");
        }
        Logger.error(TAG,"ChangingRemainingTime  leftBattery = "
                + leftBattery + " BatteryStatus = " + batteryStatus);
        return sb.toString();
    }

    /**
     * Estimates remaining use at 12.2 minutes per percentage point of level. Example: level 50
     * gives 610 minutes, floor(610/60) = 10 hours and 610 % 60 = 10 minutes, so the text is
     * 10小时10分钟. Level 0 gives an empty string because both parts are zero.
     */
    public final String getUsedTimeText(){
        StringBuilder sb = new StringBuilder();
        int hours,mins;
        if (context == null) {
            sb.append(0).append("分钟");
            return sb.toString();
        }
        int leftBattery = BatteryUtils.getBatteryLevel(context);
        Logger.error(TAG,"UsedRemainingTime  leftBattery = "
                + leftBattery + " BatteryStatus = " + batteryStatus);
        int batteryTimeMins = (int)(leftBattery * 12.2);
        hours = (int) Math.floor(batteryTimeMins/60.f);
        mins = batteryTimeMins % 60;
        if (hours > 0){
            sb.append(hours).append("小时");
        }
        if (mins > 0){
            sb.append(mins).append("分钟");
        }
        return sb.toString();
    }

    /**
     * Shows only the first argument, cast to int so 12.9 displays as 12; chargingRewardGoldCount
     * appears only in the log line. The field is not updated here, so a caller that changes the
     * amount must store it as well.
     */
    public void updateAddGold(double rechargeRewardGoldCount, double chargingRewardGoldCount){
        if (addGoldTv != null){
            addGoldTv.setText(""+(int)rechargeRewardGoldCount);
        }
        Logger.error(TAG, "setAddGold" + " maxRewardGold = " + maxRewardGold
                + ",rechargeRewardGoldCount = " + rechargeRewardGoldCount + ",gold = " + chargingRewardGoldCount
                +"--" + rechargeRewardGoldCount / maxRewardGold);

    }

    // Stores the new reward gold count and refreshes the charging UI; when not charging it falls back to updateBatteryUI
    public void updateRechargeRewardGold(double rechargeRewardGoldCount, double chargingRewardGoldCount){
        this.rechargeRewardGoldCount = rechargeRewardGoldCount;
        // The amount is stored before this check, so even a view whose children are missing keeps
        // the latest value for later renders.
        if (context == null || changeTimeTips == null || changeTips == null || rechargeStatus == null || powerView == null)
            return;
        int batteryLevel = BatteryUtils.getBatteryLevel(context);
        if (BatteryUtils.isCharging(context)){
            // The != 0 guard stops an empty pool from counting as full while maxRewardGold is
            // still 0, since 0 >= 0 would be true.
            if (this.rechargeRewardGoldCount != 0 && this.rechargeRewardGoldCount >= maxRewardGold){
                powerView.showFull();
            }else{
                powerView.startChargingAnimation();
            }
            batteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;
            String chargingTime = getChargingTimeText();
            // Time text priority: a full pool first, then a battery at 100% showing usage time,
            // otherwise the time to full.
            if (this.rechargeRewardGoldCount != 0 && this.rechargeRewardGoldCount >= maxRewardGold){
                changeTimeTips.setText("电量金币池已满");
            }else if (batteryLevel >= 100){
                changeTimeTips.setText("可用"+getUsedTimeText());
            }else{
                changeTimeTips.setText("充满电还需".concat(chargingTime));
            }
            // From 95% upward the text names trickle charging, below that fast charging, and at
            // 100% it reports completion.
            if (batteryLevel >= 100){
                changeTips.setText("充电已完成");
            }else if (batteryLevel >= 95){
                changeTips.setText("正在涓流充电：".concat(batteryLevel+"%"));
            }else{
                changeTips.setText("正在快速充电：".concat(batteryLevel+"%"));
            }
            // Unlike updateBatteryUI, when the pool holds 0 gold and both rewardSecondGold and the
            // cap are non-zero, the status text stays visible and shows the plug-in prompt.
            if ((rewardSecondGold == 0 || maxRewardGold == 0) && this.rechargeRewardGoldCount <= 0){
                rechargeStatus.setVisibility(View.GONE);
                goldLay.setVisibility(View.GONE);
                endHintTv.setVisibility(View.VISIBLE);
                endHintTv.setText(Html.fromHtml(context.getString(R.string.powerEndHint)));
            }else{
                rechargeStatus.setVisibility(View.VISIBLE);
                goldLay.setVisibility(View.VISIBLE);
                endHintTv.setVisibility(View.GONE);
                if (this.rechargeRewardGoldCount > 0){
                    rechargeStatus.setText("点击电池领取金币");
                }else{
                    rechargeStatus.setText("插入充电线赚金币");
                }
            }
        }else{
            updateBatteryUI(0);
        }
        // Refreshes the counter on both branches, including the non-charging one, where
        // updateBatteryUI leaves addGoldTv alone.
        updateAddGold(this.rechargeRewardGoldCount, chargingRewardGoldCount);
    }

   //设置监听
   public void setRechargeFinishListener(EmptyListener listener){
   }

    /**
     * Re-renders from the current battery state; the status argument is kept only until the
     * charging check replaces it. Returns without change if initView did not set the context or
     * any needed child.
     */
    public void updateBatteryUI(int status){
        if (context == null)
            return;
        if (changeTips == null || powerView == null || rechargeStatus == null || changeTimeTips == null || endHintTv == null
                || goldLay == null)
            return;
        batteryStatus = status;
        int batteryLevel = BatteryUtils.getBatteryLevel(context);
        Logger.error(TAG,"updateBatteryUI  level = "
                + batteryLevel + " BatteryStatus = " + batteryStatus);
        // Read once and reused for the text branch and the animation block at the end, so both
        // agree even if the battery state changes in between.
        boolean charging = BatteryUtils.isCharging(context);
        if(charging){
            batteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;
            String chargingTime = getChargingTimeText();
            if (rechargeRewardGoldCount != 0 && rechargeRewardGoldCount >= maxRewardGold){
                changeTimeTips.setText("电量金币池已满");
            }else{
                if (batteryLevel >= 100){
                    changeTimeTips.setText("可用"+getUsedTimeText());
                }else{
                    changeTimeTips.setText("充满电还需".concat(chargingTime));
                }
            }
            if (batteryLevel >= 100){
                changeTips.setText("充电已完成");
            }else if (batteryLevel >= 95){
                changeTips.setText("正在涓流充电：".concat(batteryLevel+"%"));
            }else{
                changeTips.setText("正在快速充电：".concat(batteryLevel+"%"));
            }
            endHintTv.setVisibility(View.GONE);
            // While charging with gold at 0 and a non-zero rate and cap, the gold area shows
            // without the status text.
            if ((rewardSecondGold == 0 || maxRewardGold == 0) && rechargeRewardGoldCount <= 0){
                rechargeStatus.setVisibility(View.GONE);
                goldLay.setVisibility(View.GONE);
                endHintTv.setVisibility(View.VISIBLE);
                endHintTv.setText(Html.fromHtml(context.getString(R.string.powerEndHint)));
            } else if (rechargeRewardGoldCount > 0) {
                rechargeStatus.setText("点击电池领取金币");
                rechargeStatus.setVisibility(View.VISIBLE);
                goldLay.setVisibility(View.VISIBLE);
            } else {
                rechargeStatus.setVisibility(View.GONE);
                goldLay.setVisibility(View.VISIBLE);
            }
        }else{
            // Not charging: the gold area is hidden only when the pool holds nothing and either
            // rewardSecondGold or the cap is 0. Otherwise it shows either the full-pool text or
            // the plug-in prompt.
            String usedTime = getUsedTimeText();
            if ((rewardSecondGold == 0 || maxRewardGold == 0) && rechargeRewardGoldCount <= 0){
                rechargeStatus.setVisibility(View.GONE);
                goldLay.setVisibility(View.GONE);
                endHintTv.setVisibility(View.VISIBLE);
                endHintTv.setText(Html.fromHtml(context.getString(R.string.powerEndHint)));
                changeTimeTips.setText("可用"+usedTime);
            }else{
                if (rechargeRewardGoldCount != 0 && rechargeRewardGoldCount >= maxRewardGold){
                    rechargeStatus.setVisibility(View.VISIBLE);
                    goldLay.setVisibility(View.VISIBLE);
                    endHintTv.setVisibility(View.GONE);
                    changeTimeTips.setText("电量金币池已满");
                    rechargeStatus.setText("点击电池领取金币");
                }else{
                    rechargeStatus.setVisibility(View.VISIBLE);
                    goldLay.setVisibility(View.VISIBLE);
                    endHintTv.setVisibility(View.GONE);
                    changeTimeTips.setText("可用"+usedTime);
                    rechargeStatus.setText("插入充电线赚金币");
                }
            }

            if (batteryLevel >= 100){
                changeTips.setText("当前手机电量："+"100%");
            }else {
                // A level read as 0, which includes the default when no battery broadcast is
                // available, is shown as 1%.
                if(batteryLevel <= 0){
                    batteryLevel = 1;
                }
                changeTips.setText("当前手机电量："+batteryLevel+"%");
            }

            // The charging animation stops and the pool fill is drawn in steps from the ratio of
            // gold to cap. Example: 30 gold with a cap of 50 gives 0.6, so setProgress(3); 50 or
            // more shows full.
            powerView.stopChargingAnimation();

            if ((rechargeRewardGoldCount / maxRewardGold) >= 1){
                powerView.showFull();
            }else if ((rechargeRewardGoldCount / maxRewardGold) >= 0.8){
                powerView.setProgress(4);
            }else if ((rechargeRewardGoldCount / maxRewardGold) >= 0.6){
                powerView.setProgress(3);
            }else if ((rechargeRewardGoldCount / maxRewardGold) >= 0.4){
                powerView.setProgress(2);
            }else if ((rechargeRewardGoldCount / maxRewardGold) >= 0.2){
                powerView.setProgress(1);
            }else {
                powerView.setProgress(0);
            }
        }
        // Animation state is set after the texts: a full pool shows the full battery, and anything
        // else starts the charging animation.
        if(charging){
            if (rechargeRewardGoldCount != 0 && rechargeRewardGoldCount >= maxRewardGold){
                powerView.showFull();
            }else{
                powerView.startChargingAnimation();
            }
        }

    }

    /**
     * Call this before an update so the full checks and the step ratio use the real cap.
     */
    public void setMaxRewardGold(int maxRewardGold) {
        this.maxRewardGold = maxRewardGold;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setRewardSecondGold(double rewardSecondGold) {
        this.rewardSecondGold = rewardSecondGold;
    }

    public RelativeLayout getBatteryTimeTipsLay() {
        return timeTipsLay;
    }

    public LottieAnimationView getFinger_click_guide_iv() {
        return fingerClickGuideIv;
    }

     /**
      * Truncates toward zero, so a stored 7.8 reports 7.
      */
     public int getRechargeRewardGoldCount() {
        return (int) rechargeRewardGoldCount;
    }

    /**
     * Returns bgLay, the battery background layout, not goldLay.
     */
    public View getRewardGoldLay() {
        return bgLay;
    }
}

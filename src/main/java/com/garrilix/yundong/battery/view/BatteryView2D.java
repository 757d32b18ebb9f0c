/*
 * Renders the same battery card as BatteryView but draws the gold pool as a
 * ColumnWaveProgressView, which shows a percentage fill when idle and a moving wave while
 * charging. initView inflates battery_view_2d_layout, restores the stored gold amount and renders
 * once. updateBatteryUI then re-reads the battery through BatteryUtils and combines it with the
 * gold amount, the cap maxRewardGold and rewardSecondGold to pick texts, visibilities, wave colour
 * and progress. The counter shows two decimals rather than an integer. The cap and
 * rewardSecondGold must be set before updating for the pool to render against them.
 */
package com.garrilix.yundong.battery.view;

import android.content.Context;
import android.graphics.Color;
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
import com.garrilix.yundong.Utils.NumberFormatUtil;
import com.garrilix.yundong.View.ColumnWaveProgressView;
import com.garrilix.yundong.battery.util.BatteryUtils;
import com.garrilix.yundong.listener.EmptyListener;
import com.orhanobut.hawk.Hawk;
import com.robinhood.ticker.TickerView;

public class BatteryView2D extends LinearLayout {

    public View rootView;
    public ColumnWaveProgressView waveProgressView;
    public RotateAnimation rotateAnimation;
    public RelativeLayout bgLay;
    public RelativeLayout timeTipsLay;
    public TextView changeTips;
    public TextView rechargeStatus;
    public TextView endHintTv;
    /**
     * Gold held in the pool, restored from Hawk in initView; getRechargeRewardGoldCount truncates
     * it, while the counter shows two decimals.
     */
    public double rechargeRewardGoldCount = 0;
    public double rewardSecondGold = 0;
    /**
     * Pool cap; a non-zero gold amount at or above it counts as full, which turns the wave to the
     * full colour at 100.
     */
    public int maxRewardGold = 0;
    public Context context;
    /**
     * Holds the last status given to updateBatteryUI, or the charging constant while charging;
     * here it only reaches log lines.
     */
    public int batteryStatus;
    public TextView changeTimeTips;
    public TickerView addGoldTv;
    public LottieAnimationView fingerClickGuideIv;
    public View goldLay;

    private static final String TAG ="BatteryView";

    public BatteryView2D(Context context){
        super(context);
        initView(context);
    }

    public BatteryView2D(Context context, AttributeSet attrs){
        super(context, attrs);
        initView(context);
    }

    public BatteryView2D(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        if (context == null) {
            return;
        }
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.battery_view_2d_layout, this, true);
        if (rootView == null) {
            return;
        }
        bgLay = rootView.findViewById(R.id.battery_bg_lay);
        timeTipsLay = rootView.findViewById(R.id.battery_time_tips_lay);
        TextView bottomTipsTv = rootView.findViewById(R.id.battery_tips);
        changeTips = rootView.findViewById(R.id.battery_change_tips);
        rechargeStatus = rootView.findViewById(R.id.rechargeStatusTv);
        endHintTv = rootView.findViewById(R.id.endHintTv);
        changeTimeTips = rootView.findViewById(R.id.battery_change_time_tips);
        addGoldTv = rootView.findViewById(R.id.add_gold_tv);
        fingerClickGuideIv = rootView.findViewById(R.id.finger_click_guide_iv);
        goldLay = rootView.findViewById(R.id.goldLay);
        waveProgressView = rootView.findViewById(R.id.waveProgressView);

        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        // Defaults to 0.0 when nothing is stored. With the cap and rewardSecondGold still 0, the
        // first render shows the end hint unless gold was stored.
        rechargeRewardGoldCount = Hawk.get("KEY_POWER_REWARD_GOLD", 0.0);
        updateAddGold(rechargeRewardGoldCount, 0);
        updateBatteryUI(0);
    }

    /**
     * Time to full at 1.5 minutes per missing point, taken as scale minus level. Example: scale
     * 100 and level 90 give 10 points and 15 minutes, so the text is 15分钟 with no hour part. No
     * missing points gives an empty string.
     */
    public final String getChargingTimeText(){
        StringBuilder sb = new StringBuilder();
        int hours,mins;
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
     * Usage time at 12.2 minutes per point of level. Example: level 20 gives 244 minutes, which is
     * 4 hours and 4 minutes, so the text is 4小时4分钟.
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
     * Formats the amount with NumberFormatUtil.formatTwoDecimals rather than truncating it. The
     * field itself is not changed, and the second argument only goes to the log.
     */
    public void updateAddGold(double rechargeRewardGoldCount, double chargingRewardGoldCount){
        if (addGoldTv != null){
            addGoldTv.setText(NumberFormatUtil.formatTwoDecimals(rechargeRewardGoldCount));
        }
        Logger.error(TAG, "setAddGold" + " maxRewardGold = " + maxRewardGold
                + ",rechargeRewardGoldCount = " + rechargeRewardGoldCount + ",gold = " + chargingRewardGoldCount
                +"--" + rechargeRewardGoldCount / maxRewardGold);

    }

   //设置监听
   public void setRechargeFinishListener(EmptyListener listener){
   }

    /**
     * Returns early while initView has not set the context or any needed child. Otherwise it reads
     * the level and charging state once and uses them for both the text branch and the wave block
     * at the end.
     */
    public void updateBatteryUI(int status){
        if (context == null)
            return;
        if (changeTips == null || waveProgressView == null || rechargeStatus == null || changeTimeTips == null || endHintTv == null
                || goldLay == null)
            return;
        batteryStatus = status;
        int batteryLevel = BatteryUtils.getBatteryLevel(context);
        Logger.error(TAG,"updateBatteryUI  level = "
                + batteryLevel + " BatteryStatus = " + batteryStatus);
        boolean charging = BatteryUtils.isCharging(context);
        if(charging){
            batteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;
            String chargingTime = getChargingTimeText();
            // The != 0 guard keeps an empty pool from matching while the cap is still 0.
            if (rechargeRewardGoldCount != 0 && rechargeRewardGoldCount >= maxRewardGold){
                changeTimeTips.setText("电量金币池已满");
            }else{
                if (batteryLevel >= 100){
                    changeTimeTips.setText("可用"+getUsedTimeText());
                }else{
                    changeTimeTips.setText("充满电还需".concat(chargingTime));
                }
            }
            // 95% and above reads as trickle charging, and 100% as complete.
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
                rechargeStatus.setText("点击领取金币");
                rechargeStatus.setVisibility(View.VISIBLE);
                goldLay.setVisibility(View.VISIBLE);
            } else {
                rechargeStatus.setVisibility(View.GONE);
                goldLay.setVisibility(View.VISIBLE);
            }
        }else{
            // Not charging: the end hint replaces the gold area only when the pool is empty and
            // the cap or rewardSecondGold is 0.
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
                    rechargeStatus.setText("点击领取金币");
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
                // A zero level, which is also the BatteryUtils default when no broadcast is
                // available, is shown as 1%.
                if(batteryLevel <= 0){
                    batteryLevel = 1;
                }
                changeTips.setText("当前手机电量："+batteryLevel+"%");
            }

            // Idle pool: the wave stops and the fill is the gold-to-cap ratio in percent,
            // truncated. Example: 12.5 gold with a cap of 50 gives 25.0, so progress is 25; a
            // ratio of 1 or more shows 100 in the full colour.
            waveProgressView.stopWave();
            if ((rechargeRewardGoldCount / maxRewardGold) >= 1){
                waveProgressView.setWaveColor(Color.parseColor("#E51117"));
                waveProgressView.setProgress(100);
            }else{
                waveProgressView.setWaveColor(Color.parseColor("#36E2A7"));
                double progress = (rechargeRewardGoldCount / maxRewardGold) * 100;
                waveProgressView.setProgress((int) progress);
            }
        }
        // While charging, a full pool freezes the wave at 100 in the full colour; otherwise the
        // wave runs in the normal colour.
        if(charging){
            if (rechargeRewardGoldCount != 0 && rechargeRewardGoldCount >= maxRewardGold){
                waveProgressView.stopWave();
                waveProgressView.setWaveColor(Color.parseColor("#E51117"));
                waveProgressView.setProgress(100);
            }else{
                waveProgressView.setWaveColor(Color.parseColor("#36E2A7"));
                waveProgressView.startWave();
            }
        }

    }

    /**
     * Set this before updateBatteryUI so the full checks and the fill ratio use the real cap.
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
      * Truncates the stored double, so 3.99 reports 3 while the counter shows 3.99.
      */
     public int getRechargeRewardGoldCount() {
        return (int) rechargeRewardGoldCount;
    }

    /**
     * Returns bgLay, not goldLay.
     */
    public View getRewardGoldLay() {
        return bgLay;
    }
}

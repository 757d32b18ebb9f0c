/*
 * Shows the battery percentage, an estimated time in hours and minutes, and a charge-to-earn gold
 * button, all inside an inflated layout. initViews inflates the layout and caches its child views.
 * It then loads the saved gold from Hawk, clears it when the daily task check fails, and draws a
 * first state with updateBatteryUI(0). updateBatteryUI reads the level and charging state from
 * BatteryUtils, picks the time estimate, sets the button's text, colours and click handling from
 * charging and savedGold, and then fills in the text for the level band. The static savedGold is
 * shared by every instance: setAddGold adds to it, resetGold zeroes it, and clicks pass it to the
 * FlowExchangeListener.
 */
package com.garrilix.yundong.battery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.yundong.Bean.FlowExchangeBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.NumberFormatUtil;
import com.garrilix.yundong.Utils.DateUtil;
import com.garrilix.yundong.battery.util.BatteryUtils;
import com.garrilix.yundong.listener.FlowExchangeListener;
import com.garrilix.yundong.listener.EmptyListener;
import com.orhanobut.hawk.Hawk;
import com.robinhood.ticker.TickerView;

public class BatteryView3D extends LinearLayout implements View.OnClickListener {

    /**
     * Holds the status passed to updateBatteryUI or setBatteryStatus; while charging,
     * updateBatteryUI replaces it with BatteryManager.BATTERY_STATUS_CHARGING, and otherwise it is
     * only read back in log lines.
     */
    public int      batteryStatus;
    public TextView percentageText;
    public TextView minuteNum;
    public TextView hourNum;
    public TextView changeTips3d;
    public TextView addGoldPreText;
    public TextView rewardFinishTips;
    public TextView noChangingTips;
    public TextView changeTips;
    public TextView tipsText;
    public TextView chargeTextView;
    /**
     * Static, so every instance reads and changes the same running gold total; initViews loads it
     * from Hawk under KEY_SAVE_GOLD_NEW and resetGold writes zero back to that key.
     */
    public static double                 savedGold;
    /**
     * When true and no gold has been saved, the charging state shows the finished daily task
     * instead of the claim button; when false, the gold row stays visible while charging.
     */
    public        boolean                showGoldReward = true;
    /**
     * Gets the claim event from onClick; while it is null, clicks do nothing.
     */
    public        FlowExchangeListener   listener;
    public        Context                context;
    public        View                   rootView;
    public        ImageView              chargeIcon;
    /**
     * Built in initViews as an endless, linear 800 ms full turn around the view's centre.
     */
    public        RotateAnimation        rotateAnimation;
    public        LinearLayout           timeLayout;
    public        ImageView              batteryAnimView;
    public        LinearLayout           chargeLayout;
    public        ImageView              addAnimationView;
    public        LinearLayout           addGoldLayout;
    public TickerView addGoldTicker;

    /**
     * All three constructors hand off to initViews, so the view is complete however it is created.
     */
    public BatteryView3D(Context context) {
        super(context);
        initViews(context);
    }

    public BatteryView3D(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BatteryView3D(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Estimates time to full charge at 1.5 minutes per missing percent. Example: scale 100 and
     * level 60 leave 40, which is 60 minutes, shown as "01" and "00".
     */
    public final void updateChargingRemainingTime() {
        if (context != null && hourNum != null && minuteNum != null) {
            int leftBattery = BatteryUtils.getBatteryScale(context) - BatteryUtils.getBatteryLevel(context);
            double totalMinutes = (leftBattery * 1.5);//1%=1.5分钟
            int hours = (int) Math.floor(totalMinutes / 60); // 向下取整的整数部分
            // The cast drops the fractional minute, so for 85.4 total minutes this gives 25.
            int minutes = (int) ((totalMinutes) % 60);
            // Pads single digits with a leading zero so both fields always show at least two
            // digits.
            if (hours < 10) hourNum.setText("0" + hours);
            else hourNum.setText("" + hours);
            if (minutes < 10) minuteNum.setText("0" + minutes);
            else minuteNum.setText("" + minutes);
            Logger.error("BatteryView", "ChangingRemainingTime  leftBattery = " + leftBattery + " " +
                    "BatteryStatus = " + batteryStatus);
        }
    }

    /**
     * Estimates time left on battery at 12.2 minutes per percent. Example: level 7 gives 85.4
     * minutes, shown as "01" and "25"; level 50 gives 610 minutes, shown as "10" and "10".
     */
    public final void updateUsedRemainingTime() {
        if (context != null && hourNum != null && minuteNum != null) {
            int leftBattery = BatteryUtils.getBatteryLevel(context);
            double totalMinutes = (leftBattery * 12.2);//1%=12.2分钟
            int hours = (int) Math.floor(totalMinutes / 60); // 向下取整的整数部分
            int minutes = (int) ((totalMinutes) % 60);
            if (hours < 10) hourNum.setText("0" + hours);
            else hourNum.setText("" + hours);
            if (minutes < 10) minuteNum.setText("0" + minutes);
            else minuteNum.setText("" + minutes);
            Logger.error("BatteryView", "UsedRemainingTime  leftBattery = " + leftBattery + " " +
                    "BatteryStatus = " + batteryStatus);
        }
    }

    /**
     * Zeroes the shared total, the ticker text and the stored copy, so the next load from Hawk
     * also starts at zero.
     */
    public void resetGold() {
        savedGold = 0;
        if (addGoldTicker != null) {
            addGoldTicker.setText("0");
        }
        Hawk.put("KEY_SAVE_GOLD_NEW", 0d);
    }

    /**
     * Returns early, with nothing cached, if the context is null or inflation yields no root. The
     * updateBatteryUI guard then ignores refreshes, because its views stay null.
     */
    public final void initViews(Context context) {
        if (context == null) return;
        this.context = context;
        // Inflating with attachToRoot true adds the layout as children of this LinearLayout, so
        // every later findViewById on rootView searches inside this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.battery_view_3d_layout, this, true);
        if (rootView == null) {
            return;
        }
        //本地缓存读取保存的金币数值
        savedGold = Hawk.get("KEY_SAVE_GOLD_NEW", 0d);

        batteryAnimView = rootView.findViewById(R.id.battery_view_anim);
        ImageView topView = rootView.findViewById(R.id.battery_view_bottom);
        chargeLayout = rootView.findViewById(R.id.chargeLay);
        RelativeLayout timeTipsLayout = rootView.findViewById(R.id.battery_time_tips_lay);
        tipsText = rootView.findViewById(R.id.battery_tips);
        timeLayout = rootView.findViewById(R.id.battery_time_lay);
        addAnimationView = rootView.findViewById(R.id.add_animation_view);
        addGoldTicker = rootView.findViewById(R.id.add_gold_tv);
        addGoldPreText = rootView.findViewById(R.id.add_gold_pre_tv);
        rewardFinishTips = rootView.findViewById(R.id.battery_reward_finish_tips);
        addGoldLayout = rootView.findViewById(R.id.add_gold_lay);
        changeTips = rootView.findViewById(R.id.battery_change_tips);
        noChangingTips = rootView.findViewById(R.id.battery_no_changing_tips);
        changeTips3d = rootView.findViewById(R.id.battery_change_tips_3d_tv);
        percentageText = rootView.findViewById(R.id.battery_percentage_3d_tv);
        hourNum = rootView.findViewById(R.id.battery_hour_num);
        minuteNum = rootView.findViewById(R.id.battery_m_num);
        chargeIcon = rootView.findViewById(R.id.chargeIconIv);
        ImageView chargeCircleIv = rootView.findViewById(R.id.chargeCircleIv);
        chargeTextView = rootView.findViewById(R.id.chargeTextTv);

        // The finish tip stays hidden until updateBatteryUI finds saved gold while charging.
        rewardFinishTips.setVisibility(GONE);
        // 初始化旋转动画
        rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(800); // 动画持续时间 unit: ms
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE); // 无限循环
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);

        // Adding zero only refreshes the ticker with the total just loaded from Hawk, written as
        // "+" and three decimals.
        setAddGold(0);
        // When the date check for task 10 reports the task not done today, the total is cleared
        // and today's date is stored under KEY_ADD_GOLD_DATE.
        if (!DateUtil.isDoneTodayForTask(10)) {
            // 重置当日累计金币
            resetGold();
            Hawk.put("KEY_ADD_GOLD_DATE", DateUtil.getTodayDate());
        }
        // Draws the first state; the passed status matters only when the device is not charging.
        updateBatteryUI(0);
    }

    public final void checkActivityAlive(int level) {
        if(context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if(!activity.isFinishing() && !activity.isDestroyed()) {
                if (batteryAnimView == null) return;
            }
        }
    }

    /**
     * 根据当前电量和充电状态刷新界面
     */
    public void updateBatteryUI(int status) {
        // Only these four views and the context are checked before the refresh goes ahead.
        if (context == null ||
            changeTips == null || percentageText == null || timeLayout == null || tipsText == null) {
            return;
        }
        batteryStatus = status;
        int leftBattery = BatteryUtils.getBatteryLevel(context);
        Logger.error("BatteryView", "updateBatteryUI  level = " + leftBattery + " " +
                "BatteryStatus = " + batteryStatus);
        // Charging decides the time estimate and the button state; the level bands that follow
        // then set the percentage and labels on top of that.
        boolean charging = BatteryUtils.isCharging(context);
        if (charging) {
            checkActivityAlive(0);
            //充电状态
            batteryStatus = BatteryManager.BATTERY_STATUS_CHARGING;
            //充电状态计算充电时间
            updateChargingRemainingTime();
            chargeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_jinbi));
            noChangingTips.setVisibility(GONE);
            // With rewards shown, the earned row and finish tip appear only once some gold exists;
            // otherwise the row is hidden and the caption reads "charging and earning".
            if (showGoldReward) {
                if (savedGold == 0) {
                    addGoldPreText.setText("充电赚钱中");
                    rewardFinishTips.setVisibility(GONE);
                    addGoldLayout.setVisibility(GONE);
                } else {
                    addGoldPreText.setText("充电已赚");
                    rewardFinishTips.setVisibility(VISIBLE);
                    addGoldLayout.setVisibility(VISIBLE);
                }
            } else {
                addGoldLayout.setVisibility(VISIBLE);
                rewardFinishTips.setVisibility(GONE);
                addGoldPreText.setText("充电赚钱中");
            }
            chargeTextView.setOnClickListener(this);
            chargeLayout.setOnClickListener(this);
            // isFull is true only at 100% with no saved gold, in which case the button takes the
            // white, not-clickable look.
            boolean isFull = leftBattery >= 100 && savedGold == 0;
            chargeTextView.setText(isFull ? "充电已完成" : "点击领取奖励");
            chargeTextView.setTextColor(Color.parseColor(isFull ? "#ffffff" : "#A34500"));
            chargeLayout.setBackgroundResource(isFull ? R.drawable.home_icon_cdbg :
                    R.drawable.home_btn_receive);
            // This overrides the text, background and listeners set just above. So, with rewards
            // shown and no gold, the button always reads "today's charging task is done" and
            // clicks are removed, even below 100%.
            if (savedGold == 0 && showGoldReward) {
                chargeTextView.setText("今日充电任务已完成");
                chargeLayout.setBackgroundResource(R.drawable.home_icon_cdbg);
                chargeTextView.setOnClickListener(null);
                chargeLayout.setOnClickListener(null);
                chargeTextView.setTextColor(Color.parseColor("#ffffff"));
                chargeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_cdx));
            }
        } else {
            //未充电状态计算消耗时间
            updateUsedRemainingTime();
            // Gold already earned stays claimable after unplugging: the button keeps its listeners
            // and the claim styling.
            if (savedGold > 0) {
                chargeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_jinbi));
                noChangingTips.setVisibility(GONE);
                addGoldLayout.setVisibility(VISIBLE);
                chargeTextView.setOnClickListener(this);
                chargeLayout.setOnClickListener(this);
                chargeTextView.setText("点击领取奖励");
                addGoldPreText.setText("充电已赚");
                chargeTextView.setTextColor(Color.parseColor("#A34500"));
                chargeLayout.setBackgroundResource(R.drawable.home_btn_receive);
            } else {
                chargeIcon.setImageDrawable(getResources().getDrawable(R.drawable.home_icon_cdx));
                noChangingTips.setVisibility(VISIBLE);
                addGoldLayout.setVisibility(GONE);
                chargeTextView.setText("插上充电线赚钱");
                addGoldPreText.setText("充电赚钱中");
                chargeTextView.setOnClickListener(null);
                chargeLayout.setOnClickListener(null);
                chargeLayout.setBackgroundResource(R.drawable.home_icon_cdbg);
                chargeTextView.setTextColor(Color.parseColor("#ffffff"));
            }
        }

        // From 100% onward, the time shown is always the on-battery estimate, even while charging,
        // because updateUsedRemainingTime overwrites the charging estimate set above.
        if (leftBattery >= 100) {
            if(savedGold > 0) {
                addGoldPreText.setText("充电已赚");
                addGoldLayout.setVisibility(VISIBLE);
            } else {
                addGoldPreText.setText("充电赚钱中");
                addGoldLayout.setVisibility(GONE);
            }

            updateUsedRemainingTime();
            tipsText.setVisibility(VISIBLE);
            timeLayout.setVisibility(VISIBLE);
            percentageText.setText("100%");
            changeTips3d.setText("可用电量");
            checkActivityAlive(100);
        } else if (leftBattery < 20) {
            if (charging) {
                //充电状态,隐藏时间提示
                tipsText.setVisibility(GONE);
                changeTips3d.setText("正在充电");
            } else {
                tipsText.setVisibility(VISIBLE);
                changeTips3d.setText("可用电量");
                checkActivityAlive(15);
            }
            timeLayout.setVisibility(VISIBLE);
            // A level of zero or below is shown as "1%", so the view never reads 0%.
            if (leftBattery <= 0) {
                percentageText.setText("1%");
            } else {
                percentageText.setText(String.format("%s%%", leftBattery));
            }
        } else if (leftBattery >= 20 && leftBattery < 40) {
            if (charging) {
                //充电状态,隐藏时间提示
                tipsText.setVisibility(GONE);
                changeTips3d.setText("正在充电");
            } else {
                tipsText.setVisibility(VISIBLE);
                changeTips3d.setText("可用电量");
                checkActivityAlive(30);
            }
            timeLayout.setVisibility(VISIBLE);
            percentageText.setText(String.format("%s%%", leftBattery));
        } else if (leftBattery >= 40 && leftBattery < 60) {
            if (charging) {
                //充电状态,隐藏时间提示
                tipsText.setVisibility(GONE);
                changeTips3d.setText("正在充电");
            } else {
                tipsText.setVisibility(VISIBLE);
                changeTips3d.setText("可用电量");
                checkActivityAlive(50);
            }
            timeLayout.setVisibility(VISIBLE);
            percentageText.setText(String.format("%s%%", leftBattery));
        } else if (leftBattery >= 60 && leftBattery < 80) {
            percentageText.setText(String.format("%s%%", leftBattery));
            if (charging) {
                //充电状态,隐藏时间提示
                tipsText.setVisibility(GONE);
                changeTips3d.setText("正在充电");
                changeTips3d.setVisibility(VISIBLE);
            } else {
                tipsText.setVisibility(VISIBLE);
                changeTips3d.setText("可用电量");
                checkActivityAlive(80);
            }
            timeLayout.setVisibility(VISIBLE);
        } else if (leftBattery >= 80 && leftBattery < 100) {
            percentageText.setText(String.format("%s%%", leftBattery));
            if (charging) {
                //充电状态,隐藏时间提示
                tipsText.setVisibility(GONE);
                changeTips3d.setVisibility(VISIBLE);
                changeTips3d.setText("正在充电");
            } else {
                tipsText.setVisibility(VISIBLE);
                changeTips3d.setText("可用电量");
                checkActivityAlive(80);
            }
            timeLayout.setVisibility(VISIBLE);
        }
    }

    public ImageView getAddGoldAnimation() {
        return addAnimationView;
    }

    public LinearLayout getBatteryTipsLay() {
        return chargeLayout;
    }

    public FlowExchangeListener getListener() {
        return listener;
    }

    public void setListener(FlowExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The text and the layout share this handler, and both are registered only in states where
        // gold can be claimed.
        if (id == R.id.chargeTextTv || id == R.id.chargeLay) {
            if (listener != null) {
                FlowExchangeBean flowExchangeBean = new FlowExchangeBean();
                // Type 1 is sent when gold exists and type 3 otherwise; the flow always carries
                // the current shared total, which may be 0.
                if (savedGold > 0) {
                    flowExchangeBean.setType(1);
                } else {
                    flowExchangeBean.setType(3);
                }
                flowExchangeBean.setFlow(savedGold);
                listener.onFlowExchangeSuccess(flowExchangeBean);
            }
        }
    }

    /**
     * Example: with a total of 1.2, setAddGold(0.05) makes the total 1.25 and the ticker "+1.250",
     * if formatThreeDecimals gives three places. The total grows only while the ticker view
     * exists, and it is not written to Hawk here.
     */
    public void setAddGold(double gold) {
        if (addGoldTicker != null) {
            savedGold = savedGold + gold;
            addGoldTicker.setText("+" + NumberFormatUtil.formatThreeDecimals(savedGold));
        }
        if (rewardFinishTips != null) {
            rewardFinishTips.setVisibility(GONE);
        }
        Logger.error("BatteryView", "setAddGold gold = " + gold);
    }

    /**
     * Changes only the stored field; it does not redraw, and the next updateBatteryUI call
     * replaces it with its own argument.
     */
    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public void setRechargeFinishListener(EmptyListener listener) {

    }
}

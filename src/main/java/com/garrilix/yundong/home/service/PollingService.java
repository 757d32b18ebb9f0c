/*
 * Runs a polling loop every three seconds that accrues reward coins for received network traffic
 * and for time spent charging, capped separately for each. Each tick adds to the running totals,
 * clamps them to their maximums, posts FlowNetEvent or PowerGoldEvent through EventBus, saves the
 * totals with Hawk and refreshes the floating speed window. Clients bind through LocalBinder and
 * call setFlowData or setPowerData to supply rates and restore saved totals, which also turns that
 * side on. Polling stops itself once neither side is running, and the enable setters restart it
 * through scheduleNext.
 */
package com.garrilix.yundong.home.service;

import android.app.Service;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;

import com.garrilix.yundong.Bean.FlowNetEvent;
import com.garrilix.yundong.Bean.PowerGoldEvent;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.PermissionUtil;
import com.garrilix.yundong.View.DelayHandler;
import com.garrilix.yundong.battery.util.BatteryUtils;
import com.garrilix.yundong.netspeed.controller.FloatWindowManager;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

public class PollingService extends Service implements DelayHandler.HandlerCallback {
    public DelayHandler handler;
    public String tag = "PollingService";
    public double flowMaxGold;
    /**
     * Coins per second credited when traffic is below the threshold.
     */
    public double flowSecond;
    /**
     * Coins per whole KB/s of traffic measured on a tick.
     */
    public double flowKb;
    public double flowRewardGoldCount;
    public long flowNetCount;
    public boolean flowGoldMaxReached;
    /**
     * Whole coins already announced with a nonzero gain, used to post only integer-sized
     * increments.
     */
    public int flowGoldShown;
    public double powerMaxGold;
    public double powerSecond;
    public double powerRewardGoldCount;
    public boolean powerGoldMaxReached;
    public int powerGoldShown;
    public boolean isStartFlow, isStartPower;
    /**
     * Byte baseline for the next rate reading, reset whenever flow counting starts so older
     * traffic is not credited.
     */
    public long lastTotalRxBytes = TrafficStats.getTotalRxBytes();

    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before sending the tick, so the loop runs until stopPolling removes
            // both the runnable and queued messages.
            handler.postDelayed(pollRunnable, 3 * 1000);
            Message msg = handler.obtainMessage();
            msg.what = 101;
            handler.sendMessage(msg);
        }
    };

    // 每秒接收的字节数（按3秒间隔计算）
    public final int getRxDelta() {
        // The cast applies to the difference, then it is divided by the three-second interval:
        // 30720 new bytes gives 10240 bytes per second.
        int delta = (int) (TrafficStats.getTotalRxBytes() - lastTotalRxBytes) / 3;
        lastTotalRxBytes = TrafficStats.getTotalRxBytes();
        return delta;
    }

    public final void stopPolling() {
        Logger.debug(tag, "removeCallbacks");
        if (handler != null) {
            handler.removeCallbacks(pollRunnable);
            // Also drops any tick message already queued, so no further tick runs after stopping.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void startFlow() {
        flowGoldShown = 0;
        flowRewardGoldCount = 0;
        flowNetCount = 0;
        // Fresh baseline so the first tick measures only traffic after this call.
        lastTotalRxBytes = TrafficStats.getTotalRxBytes();
        scheduleNext();
        flowGoldMaxReached = false;
        isStartFlow = true;
        // Persists the zeroed totals so a later setFlowData restores the new session rather than
        // an old one.
        saveFlowData();
    }

    public void startPower() {
        powerGoldShown = 0;
        powerRewardGoldCount = 0;
        scheduleNext();
        powerGoldMaxReached = false;
        isStartPower = true;
        savePowerData();
    }

    public final void saveFlowData() {
        Hawk.put("KEY_FLOW_REWARD_GOLD", flowRewardGoldCount);
        Hawk.put("KEY_FLOW_COUNT", flowNetCount);
    }

    public final void savePowerData() {
        Hawk.put("KEY_POWER_REWARD_GOLD", powerRewardGoldCount);
    }

    @Override
    public void handleMsg(Message msg) {
        // Each message 101 is one three-second tick.
        if (msg.what == 101) {
            //流量相关
            if (isStartFlow) {
                int high = getRxDelta();
                // Above 1 KB/s coins follow throughput, otherwise they follow elapsed time.
                if (high > 1024) {
                    // Adds the per-second figure from getRxDelta, not the three seconds' worth of
                    // bytes.
                    flowNetCount += high;
                    // Whole KB/s times the rate, at most 300 per tick: 5120 bytes/s is 5 KB/s, and
                    // with flowKb 2 gives 10 coins.
                    double addGold = (high >> 10) * flowKb;
                    if (addGold >= 300) {
                        addGold = 300;
                    }
                    flowRewardGoldCount = flowRewardGoldCount + addGold;
                    Logger.debug(tag, "\u7f51\u901f\u589e\u52a0\u91d1\u5e01 = " + addGold);
                } else {
                    flowRewardGoldCount += flowSecond * 3;//每次3秒
                    Logger.debug(tag, "\u65e0\u7f51\u901f\u65f6\uff0c\u6bcf3\u79d2\u65f6\u95f4\u589e\u52a0\u91d1\u5e01 = " + flowSecond * 3);
                }

                flowGoldMaxReached = false;
                // The total is clamped to the cap; a zero cap clamps to zero without flagging it
                // as reached.
                if (flowRewardGoldCount >= flowMaxGold) {
                    flowRewardGoldCount = flowMaxGold;
                    if (flowMaxGold > 0) {
                        flowGoldMaxReached = true;//流量达到封顶金币
                    }
                }

                // Only whole-coin gains are reported: total 7.4 with 5 shown reports 2.4 and sets
                // shown to 7; smaller gains post 0 so listeners still get the total.
                double addGold = flowRewardGoldCount - flowGoldShown;
                if (addGold >= 1) {
                    EventBus.getDefault().post(new FlowNetEvent(flowRewardGoldCount, flowNetCount, addGold, flowMaxGold, flowGoldMaxReached));
                    flowGoldShown = (int) flowRewardGoldCount;
                } else {
                    EventBus.getDefault().post(new FlowNetEvent(flowRewardGoldCount, flowNetCount, 0, flowMaxGold, flowGoldMaxReached));
                }
                // The window is updated with the rate even on low-traffic ticks.
                updateNetSpeed(high);

                if (flowGoldMaxReached) {
                    isStartFlow = false;
                }
                // A zero cap means no flow reward, so counting stops after one tick.
                if (flowMaxGold == 0) {
                    isStartFlow = false;
                }
                saveFlowData();
            }
            //充电相关
            if (isStartPower) {
                boolean isPluggedIn = BatteryUtils.isCharging(PollingService.this);
                if (isPluggedIn) {
                    // Ticks while unplugged add nothing.
                    powerRewardGoldCount += powerSecond * 3;//每次3秒
                }

                powerGoldMaxReached = false;
                if (powerRewardGoldCount >= powerMaxGold) {
                    powerRewardGoldCount = powerMaxGold;
                    if (powerMaxGold > 0) {
                        powerGoldMaxReached = true;//充电达到封顶金币
                    }
                }


                double addGold = powerRewardGoldCount - powerGoldShown;
                if (addGold >= 1) {
                    EventBus.getDefault().post(new PowerGoldEvent(powerRewardGoldCount, addGold, powerMaxGold, powerGoldMaxReached));
                    powerGoldShown = (int) powerRewardGoldCount;
                } else {
                    EventBus.getDefault().post(new PowerGoldEvent(powerRewardGoldCount, 0, powerMaxGold, powerGoldMaxReached));
                }
                Logger.debug(tag, "\u5145\u7535\u5956\u52b1\u91d1\u5e01powerGoldCount\uff1a" + powerRewardGoldCount + ",addGold=" + addGold);

                if (powerGoldMaxReached) {
                    isStartPower = false;
                }
                if (powerMaxGold == 0) {
                    isStartPower = false;
                }

                // Unplugging ends power counting after this tick's event is posted;
                // setPowerEnabled or setPowerData must restart it.
                if (!isPluggedIn)//非充电状态
                {
                    isStartPower = false;
                }
                savePowerData();
            }
            Logger.debug(tag, "isStartFlow = " + isStartFlow + " isStartPower = " + isStartPower);
            if (isStartFlow || isStartPower)
                return;

            // Neither side is active, so the chain rescheduled by pollRunnable is cancelled.
            stopPolling();
        }
    }

    public final void scheduleNext() {
        // Clearing first keeps a single polling chain however often this is called.
        stopPolling();
        if (handler != null) {
            Logger.debug(tag, "sendMag");
            handler.postDelayed(pollRunnable, 300); // 立即進行第一次更新
        }
    }

    public void setFlowData(double flow_max_gold, double flow_second, double flow_kb) {
        flowMaxGold = flow_max_gold;
        flowSecond = flow_second;
        flowKb = flow_kb;
        // Restores saved totals so rewards continue across service restarts.
        flowRewardGoldCount = Hawk.get("KEY_FLOW_REWARD_GOLD", 0.0);
        flowNetCount = Hawk.get("KEY_FLOW_COUNT", 0L);
        scheduleNext();
        // Keeps the baseline if already counting, so the current interval's traffic is still
        // credited.
        if (!isStartFlow) {
            lastTotalRxBytes = TrafficStats.getTotalRxBytes();
        }
        isStartFlow = true;
        Logger.debug(tag, "setFlowData flow_max_gold = " + flow_max_gold + "--flow_second = " + flow_second + "--flow_kb = " + flow_kb + "--flowRewardGoldCount = "
                + flowRewardGoldCount + "--flowNetCount = " + flowNetCount);
    }

    public void setPowerData(double power_max_gold, double power_second) {
        powerMaxGold = power_max_gold;
        powerSecond = power_second;
        powerRewardGoldCount = Hawk.get("KEY_POWER_REWARD_GOLD", 0.00);
        scheduleNext();
        isStartPower = true;
        Logger.debug(tag, "setPowerData powerGoldCount = " + powerRewardGoldCount + "--power_max_gold = " + power_max_gold + "--power_second = " + power_second);
    }

    public void setFlowEnabled(boolean enable) {
        // Ignored once the cap is reached or when there is no positive cap; setFlowRunning skips
        // this check.
        if (!flowGoldMaxReached && flowMaxGold > 0) {
            if (enable && !isStartFlow) {
                lastTotalRxBytes = TrafficStats.getTotalRxBytes();
            }
            isStartFlow = enable;
            // Disabling does not stop polling directly; the next tick stops it when neither side
            // is active.
            if (enable)
                scheduleNext();
        }
    }

    public void setFlowRunning(boolean enable) {
        if (enable && !isStartFlow) {
            lastTotalRxBytes = TrafficStats.getTotalRxBytes();
        }
        isStartFlow = enable;
        if (enable)
            scheduleNext();
    }

    public void setPowerEnabled(boolean enable) {
        // Same guard as for flow: no effect after the cap is reached or with a nonpositive cap.
        if (!powerGoldMaxReached && powerMaxGold > 0) {
            isStartPower = enable;
            if (enable)
                scheduleNext();
        }
    }

    /**
     * Shows or hides the floating window; the next tick creates it if it isn't there yet.
     */
    public void setFloatWindowVisible(boolean visible) {
        FloatWindowManager.visible = visible;
        FloatWindowManager.getInstance().updateVisibility();
    }

    public final void updateNetSpeed(int high) {
        // From Android M the overlay needs permission; without it the window is left untouched
        // while coins still accrue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean drawOverlaysSetting = PermissionUtil.hasOverlayPermission(PollingService.this);
            if (!drawOverlaysSetting) {
                return;
            }
        }
        // The window is created lazily on the first tick that updates it, after its traffic
        // figures are refreshed.
        if (!FloatWindowManager.getInstance().isShowing()) {
            FloatWindowManager.getInstance().updateTrafficStats();
            FloatWindowManager.getInstance().createWindow(AppApplication.getContext());
        }
        //金币、网速
        FloatWindowManager.getInstance().updateProgress((int) flowMaxGold, (int) flowRewardGoldCount, high, PollingService.this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler calls back into handleMsg on this service.
        handler = new DelayHandler(this);
        // Polling starts as soon as the service is created, before any rates are set.
        handler.postDelayed(pollRunnable, 0);
    }

    @Override
    public void onDestroy() {
        Logger.debug(tag, "onDestroy ");
        stopPolling();
        // Saves both totals so a recreated service can restore them through setFlowData and
        // setPowerData.
        saveFlowData();
        savePowerData();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public LocalBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        /**
         * Gives same-process clients the service instance so they can call the setters directly.
         */
        public PollingService getService() {
            return PollingService.this;
        }
    }
}

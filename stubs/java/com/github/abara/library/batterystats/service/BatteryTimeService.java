// Stand-in for BatteryStatsLibrary (com.github.abara.library.batterystats, not served): a service that
// watches ACTION_BATTERY_CHANGED, times how long each level takes while charging or discharging, and
// publishes the estimated time to full / to empty through the hooks.
package com.github.abara.library.batterystats.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.SystemClock;

public abstract class BatteryTimeService extends Service {
    private int lastLevel = -1;
    private long lastLevelTime;
    private Boolean lastCharging;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBatteryChanged(intent);
        }
    };

    protected abstract void onCalculatingChargingTime();

    protected abstract void onCalculatingDischargingTime();

    protected abstract void onChargingTimePublish(int hours, int mins);

    protected abstract void onDischargeTimePublish(int days, int hours, int mins);

    protected abstract void onFullBattery();

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onBatteryChanged(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (level < 0 || scale <= 0) return;
        int percent = level * 100 / scale;
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        long now = SystemClock.elapsedRealtime();
        if (status == BatteryManager.BATTERY_STATUS_FULL || (charging && percent >= 100)) {
            onFullBattery();
        } else if (lastCharging == null || lastCharging != charging || lastLevel < 0) {
            // new direction: wait for the next level change to time one step
            if (charging) onCalculatingChargingTime();
            else onCalculatingDischargingTime();
        } else if (percent != lastLevel) {
            long msPerLevel = (now - lastLevelTime) / Math.abs(percent - lastLevel);
            long remainingMins = msPerLevel * (charging ? 100 - percent : percent) / 60000;
            if (charging) {
                onChargingTimePublish((int) (remainingMins / 60), (int) (remainingMins % 60));
            } else {
                onDischargeTimePublish((int) (remainingMins / 1440), (int) (remainingMins % 1440 / 60), (int) (remainingMins % 60));
            }
        } else {
            return;
        }
        lastCharging = charging;
        lastLevel = percent;
        lastLevelTime = now;
    }
}

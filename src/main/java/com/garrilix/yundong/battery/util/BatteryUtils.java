/*
 * Reads battery values from the sticky battery-changed broadcast, which registerReceiver returns
 * when given a null receiver, so no receiver is actually registered. Each getter queries afresh,
 * so every call reflects the latest broadcast.
 */
package com.garrilix.yundong.battery.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryUtils {

    /**
     * Returns def when no sticky intent is available or the intent lacks the extra.
     */
    public static int getBatteryIntExtra(Context context, String name, int def) {
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return def;
        }
        return batteryIntent.getIntExtra(name, def);
    }

    public static int getBatteryLevel(Context context) {
        return getBatteryIntExtra(context,BatteryManager.EXTRA_LEVEL,0);
    }

    public static int getBatteryScale(Context context) {
        return getBatteryIntExtra(context,BatteryManager.EXTRA_SCALE,-1);
    }

    /**
     * A full battery also counts as charging, so a plugged-in phone at 100% takes the charging
     * path in callers.
     */
    public static boolean isCharging(Context context) {
        int status = getBatteryIntExtra(context,BatteryManager.EXTRA_STATUS,-1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}

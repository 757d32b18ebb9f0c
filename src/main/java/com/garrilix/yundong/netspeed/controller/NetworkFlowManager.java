/*
 * Reads how many bytes the device received today, from local midnight to now, through Android's
 * NetworkStatsManager, and splits byte counts into a value and a unit. getTodayRxBytes queries
 * mobile data and creates the stats service the first time it runs. getUserTodayRxBytes queries
 * Wi-Fi but needs that service to exist already, so it returns 0 until getTodayRxBytes has run
 * once. Devices below API 23 and failed queries give 0.
 */
package com.garrilix.yundong.netspeed.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.garrilix.yundong.Utils.Logger;

import java.util.Calendar;

public class NetworkFlowManager {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    public static NetworkFlowManager instance;
    /**
     * Set only inside getTodayRxBytes, from the application context.
     */
    public NetworkStatsManager statsManager;

    public static NetworkFlowManager getInstance() {
        if (instance == null) {
            synchronized (NetworkFlowManager.class) {
                if (instance == null) {
                    instance = new NetworkFlowManager();
                }
            }
        }
        return instance;
    }


    /**
     * @Description 返回值为数组 0:流量数据值 1：单位(units)
     */
    public static String[] formatTraffic(long flow) {
        // Starts as {"0","M"}. One GiB or more gives one decimal and GB, for example 1,610,612,736
        // gives 1.5 GB. One MiB or more gives MB, and smaller values keep the default.
        // String.format uses the default locale, so the decimal separator can be a comma.
        String[] flows = new String[]{"0", "M"};
        try {
            if (flow / (1024 * 1024 * 1024) >= 1) { //大于1GB
                String flowNum = String.format("%.1f", Double.valueOf(flow / (double) (1024 * 1024 * 1024)));
                flows[0] = flowNum;
                flows[1] = "GB";
            } else if (flow / (1024 * 1024) >= 1) { //大于1M
                String flowNum = String.format("%.1f", Double.valueOf(flow / (double) (1024 * 1024)));
                flows[0] = flowNum;
                flows[1] = "MB";
            } else {
                long flowKb = flow / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.error("NetworkFlowManager","bytes " + flow + " result = " + flows);
        return flows;
    }

    /**
     * Midnight of the current day in the default time zone, used as the start of each query.
     */
    public static long getTodayStartMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public long getTodayRxBytes(Context context) {
        if (context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        if (statsManager == null) {
            statsManager = (NetworkStatsManager) context.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
        }
        try {
            // A device-wide summary for mobile data, using the subscriber id from getSubscriberId.
            // Any exception, including a null bucket, returns 0.
            NetworkStats.Bucket bucket = statsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                    getTodayStartMillis(), System.currentTimeMillis());
            return bucket.getRxBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public long getUserTodayRxBytes() {
        if (statsManager == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0;
        }
        try {
            NetworkStats.Bucket bucket = statsManager.querySummaryForUser(ConnectivityManager.TYPE_WIFI, "",
                    getTodayStartMillis(), System.currentTimeMillis());
            // A null bucket is treated as no traffic.
            if (bucket == null) {
                return 0;
            }
            return bucket.getRxBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * For mobile, this returns null on Android 10 and above, and an empty string when
     * READ_PHONE_STATE is not granted. Otherwise it returns the telephony subscriber id. Every
     * other network type gets an empty string.
     */
    public final String getSubscriberId(Context context, int networkType) {
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return null;
            }
            //此处需要为subscriberId赋值，否则获取不了2G/3G流量
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                return "";
            }
            @SuppressLint("MissingPermission") String subscriberId = telephonyService.getSubscriberId();
            return subscriberId;
        } else {
            //wifi的subscriberId无用
            return "";
        }
    }
}

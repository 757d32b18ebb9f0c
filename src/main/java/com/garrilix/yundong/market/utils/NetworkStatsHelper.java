/*
 * Queries NetworkStatsManager for device-wide and per-app byte counts over a time window, on
 * either mobile data or Wi-Fi. Static helpers give local midnight of today and of yesterday, which
 * callers use as window bounds, and the mobile queries take a subscriber ID from getSubscriberId.
 * Device totals come back as rx plus tx and fall back to 0 when the query throws. The fill methods
 * walk the per-UID buckets and add each bucket's bytes to every AppFlowUsage whose package
 * resolves to that UID.
 */
package com.garrilix.yundong.market.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.garrilix.yundong.market.bean.AppFlowUsage;

import java.util.Calendar;
import java.util.List;

/**
 * 网络流量统计工具类
 */
@TargetApi(Build.VERSION_CODES.M)
public class NetworkStatsHelper {

    public NetworkStatsManager networkStatsManager;

    // 构造方法
    public NetworkStatsHelper(NetworkStatsManager networkStatsManager) {
        this.networkStatsManager = networkStatsManager;
    }


    // 返回今日开始的时间戳

    public static long getTodayStartMillis() {
        // Uses the default time zone; zeroing hour, minute, second and millisecond of the current
        // instant yields local midnight.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTimeInMillis();
    }


    // 返回昨日开始的时间戳

    public static long getYesterdayStartMillis() {
        Calendar yesterdayStart = Calendar.getInstance();
        // The day is stepped back before the time fields are zeroed, so the result is one calendar
        // day before getTodayStartMillis.
        yesterdayStart.add(Calendar.DATE, -1);
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.MILLISECOND, 0);
        return yesterdayStart.getTimeInMillis();
    }


    /**
     * 获取通过移动网络产生的流量总和，即所有应用程序在移动网络接口上的接收和发送的字节数总和。
     *
     * @param context   Context
     * @param startTime 查询开始时间
     * @param endTime   查询结束时间
     * @return 总流量。如果查询失败或出现异常，则返回0。
     */
    public long getMobileBytes(Context context, long startTime, long endTime) {
        NetworkStats.Bucket summaryBucket;
        try {
            summaryBucket = networkStatsManager
                    .querySummaryForDevice(ConnectivityManager.TYPE_MOBILE,
                            getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                            startTime, endTime);
        } catch (Exception e) {
            // Any exception from the query is reported as zero bytes, so callers see a failure and
            // a day with no traffic alike.
            return 0;
        }

        return summaryBucket.getTxBytes() + summaryBucket.getRxBytes();
    }


    /**
     * WIFI总流量，查询失败时返回0
     */
    public long getWifiBytes(long startTime, long endTime) {
        NetworkStats.Bucket summaryBucket;
        try {
            // Wi-Fi is queried with an empty subscriber ID, the same value getSubscriberId returns
            // for non-mobile types.
            summaryBucket = networkStatsManager
                    .querySummaryForDevice(ConnectivityManager.TYPE_WIFI,
                            "",
                            startTime, endTime);
        } catch (Exception e) {
            return 0;
        }

        return summaryBucket.getRxBytes() + summaryBucket.getTxBytes();
    }

    public final String getSubscriberId(Context context, int networkType) {
        if (ConnectivityManager.TYPE_MOBILE == networkType) {
            // On Q and later this returns null before any permission check; below Q it returns an
            // empty string when READ_PHONE_STATE is not granted, and the TelephonyManager
            // subscriber ID otherwise.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return null;
            }
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            return tm.getSubscriberId();
        }
        return "";
    }

    // 具体应用流量情况
    public void fillMobileUsage(Context context, long start, long end, List<AppFlowUsage> usage) {
        NetworkStats networkStats = null;
        try {
            networkStats = networkStatsManager.querySummary(
                    ConnectivityManager.TYPE_MOBILE,
                    getSubscriberId(context, ConnectivityManager.TYPE_MOBILE),
                    start,
                    end);
        } catch (Exception e) {

        }
        // A failed query leaves networkStats null and the list untouched.
        if (networkStats == null) {
            return;
        }

        // One Bucket is reused; getNextBucket overwrites its fields on each pass.
        NetworkStats.Bucket bucket = new NetworkStats.Bucket();

        do {
            networkStats.getNextBucket(bucket);

            int uid = bucket.getUid();

            // Every listed app is resolved to a UID again for every bucket, so the work grows with
            // buckets times apps; a package that is not installed resolves to -1.
            for (AppFlowUsage u : usage) {
                if (PackageUidUtils.getUidByPackage(context, u.getPackageName()) == uid) {
                    // Mobile usage accumulates rx plus tx into downloadBytes, adding to whatever
                    // the item already holds rather than replacing it.
                    u.setDownloadBytes(u.getDownloadBytes() + bucket.getRxBytes() + bucket.getTxBytes());
                }
            }
        } while (networkStats.hasNextBucket());
        networkStats.close();
    }


    public void fillWifiUsage(Context context, long start, long end, List<AppFlowUsage> usage) {
        NetworkStats networkStats = null;
        try {
            networkStats = networkStatsManager.querySummary(
                    ConnectivityManager.TYPE_WIFI,
                    getSubscriberId(context, ConnectivityManager.TYPE_WIFI),
                    start,
                    end);
        } catch (Exception e) {

        }
        if (networkStats == null) {
            return;
        }

        NetworkStats.Bucket bucket = new NetworkStats.Bucket();
        do {
            networkStats.getNextBucket(bucket);
            int uid = bucket.getUid();
            for (AppFlowUsage u : usage) {
                if (PackageUidUtils.getUidByPackage(context, u.getPackageName()) == uid) {
                    // Wi-Fi usage accumulates into totalBytes instead, so each item keeps its
                    // mobile and Wi-Fi sums in separate fields.
                    u.setTotalBytes(u.getTotalBytes() + bucket.getRxBytes() + bucket.getTxBytes());
                }
            }
        } while (networkStats.hasNextBucket());
        networkStats.close();
    }

}

/*
 * Collects per-app usage statistics for a time window and drops system apps. getUsageStatsList
 * asks UsageStatsManager for stats aggregated per package between the two millisecond timestamps.
 * It keeps an entry only when isSystemApp returns false for its package and its foreground time is
 * positive.
 */
package com.garrilix.yundong.app.use.statistic.utils;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Map;

/**
 * UsageStats实用程序类。
 */
public class UsageStatsHelper {
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static ArrayList<UsageStats> getUsageStatsList(Context context, long from, long to) {
        ArrayList<UsageStats> mlist = new ArrayList<>();
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Without the usage stats service the result is an empty list, never null.
        if (usm == null) {
            return mlist;
        }

        Map<String, UsageStats> statsMap = usm.queryAndAggregateUsageStats(from, to);
        for (Map.Entry<String, UsageStats> entry : statsMap.entrySet()) {
            UsageStats us = entry.getValue();
            String packageName = us.getPackageName();
            if (isSystemApp(context, packageName)) {//过滤掉系统应用
                continue;
            }
            // Packages that show up in the window but never came to the foreground are left out.
            if (us.getTotalTimeInForeground() > 0) {
                mlist.add(us);
            }
        }
        return mlist;
    }

    /**
     * Tests the FLAG_SYSTEM bit of the installed app; a package that cannot be found is logged and
     * counted as non-system, so its stats are kept.
     */
    public static boolean isSystemApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }
}

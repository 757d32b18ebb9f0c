/*
 * Turns one day's per-app foreground usage into HomeMainAppTaskInfo entries. After getInstance,
 * refreshData asks queryUsageStats for a day window ending at a network-derived time, keeps the
 * UsageStats in usageStats and has buildTaskInfos filter them into taskInfos, which sortTaskInfos
 * reorders in place. serverTime and cacheDir are static and shared across calls.
 */
package com.garrilix.yundong.app.use.statistic.domain;

import android.annotation.TargetApi;
import android.app.usage.UsageStats;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.DateUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.app.use.statistic.utils.AppInfoHelper;
import com.garrilix.yundong.app.use.statistic.utils.TimeHelper;
import com.garrilix.yundong.app.use.statistic.utils.UsageStatsHelper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AppUsageManager {

    public Context context;
    public static AppUsageManager instance;
    public ArrayList<UsageStats> usageStats;
    /**
     * Threshold in whole minutes below which buildTaskInfos drops an app; each refreshData call
     * overwrites it.
     */
    public int minDuration = 1;
    /**
     * Cleared and rebuilt on every refresh, so a caller holding this list sees its contents
     * change.
     */
    public ArrayList<HomeMainAppTaskInfo> taskInfos = new ArrayList();

    /**
     * 缓存目录
     */
    public static String cacheDir = "";

    public AppUsageManager(Context context) {
        this.context = context;
    }

    public static long serverTime;

    /**
     * When allowNetActivation() is false, returns local clock time at once, because serverTime was
     * just set nonzero. Otherwise returns the Date header of a request to the API base URL, making
     * the same request a second time if the first throws, with 1-second timeouts, and falling back
     * to local time if both throw.
     */
    public static long fetchServerTime() {

        serverTime = System.currentTimeMillis();

        if (!ClickIntervalUtils.allowNetActivation() && serverTime != 0) {
            return serverTime;
        }

        try {
            URL url = new URL(ApiConfig.getBaseUrl());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(1000);
            urlConnection.setReadTimeout(1000);
            urlConnection.connect();
            // HttpURLConnection.getDate gives 0 when the response has no Date header, and that 0
            // is returned as is.
            serverTime = urlConnection.getDate();
            urlConnection.disconnect();
            Logger.debug("UseTimeData", "服务器时间：" + serverTime);
        } catch (Exception e) {
            try {
                URL url = new URL(ApiConfig.getBaseUrl());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setConnectTimeout(1000);
                urlConnection.setReadTimeout(1000);
                urlConnection.connect();
                serverTime = urlConnection.getDate();
                urlConnection.disconnect();
                Logger.debug("UseTimeData", "百度时间：" + serverTime);
            } catch (Exception e1) {
                serverTime = System.currentTimeMillis();
                Logger.debug("UseTimeData", "本地时间：" + serverTime);
            }
        }

        return serverTime;
    }

    /**
     * 单例模式
     * @param context
     * @return
     */
    public static AppUsageManager getInstance(Context context) {
        // The context passed on the first call is the one kept; later contexts matter only for
        // resolving cacheDir while it is still empty.
        if (null == instance) {
            instance = new AppUsageManager(context);
        }
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = resolveCacheDir(context);
        }
        return instance;
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when
     * getExternalCacheDir returns null.
     */
    public static String resolveCacheDir(@NonNull Context context) {
        File externalSaveDir = context.getExternalCacheDir();
        if (externalSaveDir == null) {
            String dir = context.getCacheDir().getAbsolutePath();
            Logger.error("UseTimeData", "getCacheDir = " + dir);
            return dir;
        } else {
            String dir = externalSaveDir.getAbsolutePath();
            Logger.error("UseTimeData", "externalSaveDir = " + dir);
            return dir;
        }
    }

    /**
     * 获取数据
     * 传入0是今日使用情况，传入其他数值意味着获取以前使用情况
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final ArrayList<UsageStats> queryUsageStats(int timeType) {
        long beginTime;
        long endTime;


        if (timeType == 0) {//今日
            endTime = fetchServerTime();
            beginTime = TimeHelper.getTodayStartTime();
        } else {//之前的
            endTime = fetchServerTime();
            // If getDayStartTime returns D for the fetched time minus (timeType - 1) days, the
            // window runs from D - 86,400,000 to D - 1, one full day just before D; timeType 2
            // moves it one more day back.
            endTime = TimeHelper.getDayStartTime(endTime - ((timeType - 1) * 86400000L));
            endTime = endTime - 1;
            beginTime = endTime - 86400000L + 1;
        }
        return UsageStatsHelper.getUsageStatsList(context, beginTime, endTime);
    }

    /**
     * 排序
     */
    public ArrayList<HomeMainAppTaskInfo> sortTaskInfos() {
        // Exchange sort in place, largest used time first; it returns the same list object as
        // taskInfos.
        for (int i = 0; i < taskInfos.size(); i++) {
            for (int j = i + 1; j < taskInfos.size(); j++) {
                if (taskInfos.get(i).getmUsedTime() < taskInfos.get(j).getmUsedTime()) {
                    HomeMainAppTaskInfo temp = taskInfos.get(i);
                    taskInfos.set(i, taskInfos.get(j));
                    taskInfos.set(j, temp);
                }
            }
        }
        return taskInfos;
    }

    /**
     * 获取数据
     *
     * @param timeType    0今日 >0意味着是查询之前某天的数据
     * @param minDuration 最短使用时长(分钟)
     */
    public void refreshData(int timeType, int minDuration) {
        //1.数据获取准备
        this.minDuration = minDuration;
        //2.获取统计数据
        usageStats = queryUsageStats(timeType);
        // usageStats is assumed non-null; an empty result clears taskInfos.
        if (usageStats.isEmpty()) {
            //3.1 没有查到使用记录
            taskInfos.clear();
            Logger.debug("UseTimeData", " UseTimeDataManager-refreshData()   " + "未查到stats");
            // Returning here skips buildTaskInfos, and taskInfos is already cleared, so callers
            // get an empty list instead of entries from an earlier refresh.
            return;
        }

        //3.2 有数据，进行解析
        buildTaskInfos();
    }

    /**
     * 做列表的对象封装
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void buildTaskInfos() {
        //数据初始化，因为下次进来可能是其他数据
        taskInfos.clear();
        //有数据，进行解析
        for (int i = 0; i < usageStats.size(); i++) {

            String packageName = usageStats.get(i).getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }


            // getTotalTimeInForeground is in milliseconds, so dividing by 1000 passes seconds to
            // toTotalMinutes before the minDuration check.
            int minValue = DateUtils.toTotalMinutes(usageStats.get(i).getTotalTimeInForeground() / 1000);
            if (minValue < minDuration) {
                continue;
            }

            HomeMainAppTaskInfo info = new HomeMainAppTaskInfo(0, minValue, packageName);
            //获取图标和名字
            String appname = AppInfoHelper.getAppLabel(context, packageName);
            Drawable appicon = AppInfoHelper.getAppIcon(context, packageName);
            // Apps whose label or icon cannot be resolved are left out, so taskInfos can be
            // shorter than the number of stats above the threshold.
            if (TextUtils.isEmpty(appname) || null == appicon) {
                continue;
            }
            info.setName(appname);
            info.setAppIcon(appicon);
            taskInfos.add(info);
        }
    }
}

/*
 * Opens another installed app from this one. openViewOrLaunch first builds an ACTION_VIEW intent
 * for the given data, limited to the target package, and starts it only when the package manager
 * finds an activity that can handle it. Otherwise it falls back to launchPackage, which looks up
 * the package's launcher activity and starts it by explicit component. isPackageInstalled and
 * isIntentResolvable are standalone checks that return false instead of throwing on null input.
 */
package com.garrilix.yundong.Utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class AppLauncher {
    /**
     * 生成一个可以直接唤起指定 packageName 的 Intent。
     *
     * @return 可唤起的 Intent，无法唤起时为 null
     */
    public static Intent resolveViewIntent(Context context, String packageName, String data) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        // 根据协议格式构建intent
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 如果有指定 package，则加上
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        // Setting the package limits matching to that app's activities, so the data URI, such as a
        // scheme link, picks which of its screens handles the intent.
        intent.setData(Uri.parse(data));
        // 判断 Intent 是否有效
        if (isIntentResolvable(context, intent)) {
            return intent;
        }
        return null;
    }


    /**
     * 判断指定包是否已经安装
     */
    public static boolean isPackageInstalled(Context context, String appName) {
        if (context == null || TextUtils.isEmpty(appName)) {
            return false;
        }
        try {
            PackageManager pManager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException for a package it cannot find, so an
            // absent app lands in the catch and yields false.
            if (pManager.getPackageInfo(appName, 0) != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断 Intent 是否能被唤起
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        // One matching activity is enough; a null or empty list means nothing on the device
        // accepts the intent.
        if (infos != null && infos.size() > 0) {
            return true;
        }
        return false;
    }


    public static void openViewOrLaunch(Context context, String packagename, String data) {
        if (context == null || TextUtils.isEmpty(packagename)) {
            return;
        }
        try {
            Intent intent = resolveViewIntent(context, packagename, data);
            if (intent != null) {
                // Starting an activity from a non-Activity context, such as an Application or
                // Service, requires FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else {
                launchPackage(context, packagename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void launchPackage(Context context, String packagename) {
        if (context == null || TextUtils.isEmpty(packagename)) {
            return;
        }
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        // 创建一个类别为CATEGORY_LAUNCHER的该包名的Intent
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        // 通过getPackageManager()的queryIntentActivities方法遍历
        List<ResolveInfo> resolveinfoList = context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // 没有 LAUNCHER Activity 时为 null
        Iterator<ResolveInfo> iterator = resolveinfoList.iterator();
        // When several launcher activities exist, only the first one returned by the query is
        // started.
        ResolveInfo resolveinfo = iterator.hasNext() ? iterator.next() : null;
        if (resolveinfo == null) {
            return;
        }

        // packagename = 参数packname
        String packageName = resolveinfo.activityInfo.packageName;
        // 这个就是我们要找的該app的LAUNCHER的Activity[组织形式：packagename.mainActivityname]
        String className = resolveinfo.activityInfo.name;
        // LAUNCHER Intent
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // 设置ComponentName参数1:packagename参数2:MainActivity路径
        ComponentName cn = new ComponentName(packageName, className);

        intent.setComponent(cn);
        // setFlags replaces any earlier flags with NEW_TASK alone, which lets this run from any
        // context; exceptions from startActivity here propagate to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Looks up an installed package's icon and display label through the given context's
 * PackageManager. Both methods catch NameNotFoundException, so an unknown package gives a null
 * icon or an empty label rather than an exception.
 */
package com.garrilix.yundong.app.use.statistic.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * 获取app相关信息，应用名，应用图标等。
 */
public class AppInfoHelper {
    /**
     * 获取应用图标
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Stays null when the package is not installed, so callers must handle a null icon.
            icon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return icon;
    }

    /**
     * 获取应用名称
     */
    public static String getAppLabel(Context context, String packageName) {
        String label = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            label = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return label;
    }

}

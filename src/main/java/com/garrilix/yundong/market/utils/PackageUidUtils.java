/*
 * Maps a package name to the UID the system assigned its application, using PackageManager.
 */
package com.garrilix.yundong.market.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用包名与ID相关
 */
public class PackageUidUtils {

    // 返回包名为 packageName 的程序对应的系统分配 UID

    public static int getUidByPackage(Context context, String packageName) {
        // Stays -1 when the package is not found.
        int uid = -1;
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo ai = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA).applicationInfo;
            uid = ai.uid;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return uid;
    }
}

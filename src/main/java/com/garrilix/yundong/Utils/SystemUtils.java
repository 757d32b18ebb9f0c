/*
 * Collects version, build and SIM facts. The version name and code are read together into static
 * fields on the first call and then reused for the life of the process.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and app facts sent with requests. The app version is cached after the first read;
 * preloadSystemInfo does that read off the main thread at start-up.
 */
public class SystemUtils {
    private static String appVersion;
    private static int versionCode;

    public static String getAppVersion(Context context) {
        // Name and code are filled in the same step, keyed on the name being null. A failed read
        // gives "" and 0, so a failure is cached too and never retried.
        if (appVersion == null) {
            appVersion = SpUtils.getVersionName(context);
            versionCode = SpUtils.getVersionCode(context);
        }
        return appVersion;
    }

    public static int getVersion(Context context) {
        // Called first so versionCode is loaded; reading the field before any getAppVersion call
        // would give 0.
        getAppVersion(context);
        return versionCode;
    }

    public static String getVersionName(Context context) {
        return getAppVersion(context);
    }

    public static String getOsVersion() {
        // getSystemVersion and getRomVersion return this same release string.
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getRomVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * The SIM's operator code (MCC+MNC, e.g. "46000"), or "" without a SIM.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    public static void preloadSystemInfo() {
        // Without an application context yet, nothing is cached, and the first later caller does
        // the read.
        if (AppApplication.getContext() != null) {
            getAppVersion(AppApplication.getContext());
        }
    }
}

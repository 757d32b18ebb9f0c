/*
 * Thin static wrappers over SpHelper, DimenUtil, the package manager, Base64 and Log, with several
 * aliases that give identical results.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Static helpers: preference reads (the same "yunhu" file SpHelper writes, where "sid" lives),
 * dp conversion, version info, the encoding of device ids and a debug log.
 */
public class SpUtils {

    public static String getString(String key, Context context) {
        // Reads from the SpHelper singleton; getValue is an alias of this method.
        return SpHelper.getInstance(context).getString(key);
    }

    public static String getValue(String key, Context context) {
        return getString(key, context);
    }

    public static int dp2px(Context context, float dpValue) {
        // dip2px and dpToPx both route here, so all three convert identically through DimenUtil.
        return DimenUtil.dpToPx(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dp2px(context, dpValue);
    }

    /**
     * Device ids go into requests Base64-encoded (UTF-8, no line breaks); null or "" gives "".
     */
    public static String encode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // NO_WRAP keeps the result on one line however long the input is, whereas the default
        // flags insert a line break every 76 characters.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    static PackageInfo getPackageInfo(Context context) {
        try {
            // Any failure, such as the package not being found, yields null, so getVersionCode
            // returns 0 and getVersionName returns "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static void i(String tag, String msg) {
        if (AppApplication.debug) {
            // String.valueOf turns a null message into "null", because Log.i rejects null. Nothing
            // is logged unless AppApplication.debug is set.
            Log.i(tag, String.valueOf(msg));
        }
    }
}

/*
 * Holds the ad slot identifiers and keys as constants and static getters, plus one shared list of
 * preloaded native express ads. Several getters choose between two identifiers by reading the
 * stored old-user flag through Hawk, so their result can change once that flag is written.
 * getSpecialCodeId returns its alternate only in a debug build with altAdEnabled set, and falls
 * back to getFallbackCodeId otherwise. The express-ad list is filled through setExpressAds and
 * tested through hasExpressAds.
 */
package com.garrilix.yundong.home.ad.utils;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class AdCodeUtils {
    public static String foxAppKey = "YOUR_TOKEN_ONE";
    public static String foxAppSecret = "YOUR_TOKEN_TWO";
    public static int nativeSlotId =376912;
    public static int feedSlotId =376911;
    public static int bannerSlotId =376914;
    /**
     * Shared by all callers; setExpressAds refills this same list in place instead of replacing
     * the reference, so code already holding it sees the new ads.
     */
    public static List<TTNativeExpressAd> expressAds = new ArrayList<>();
    /**
     * Read only by getSpecialCodeId, and it has no effect unless the app also reports a debug
     * build.
     */
    public static boolean altAdEnabled = false;

    public static void setExpressAds(List<TTNativeExpressAd> expressAds) {
        // A null or empty argument leaves the current ads untouched, so an empty load result
        // cannot wipe ads already held.
        if (expressAds != null && !expressAds.isEmpty() && AdCodeUtils.expressAds != null) {
            AdCodeUtils.expressAds.clear();
            AdCodeUtils.expressAds.addAll(expressAds);
        }
    }

    /**
     * Example: with KEY_IS_OLD_USER stored as true the first identifier is returned; if the key
     * was never written, Hawk yields the default false and the second one is returned.
     */
    public static String getCodeIdByUser() {
        if (isOldUser()) {
            return "945554482";
        }
        return "945554480";
    }

    public static String getDefaultCodeId() {
        return getCodeIdByUser();
    }

    public static String getSpecialCodeId() {
        if (AppApplication.isDebug() && altAdEnabled) {
            return "945136496";
        }
        return getFallbackCodeId();
    }

    public static String getFallbackCodeId() {
        String result = "945114452";
        TextUtils.isEmpty(result);
        return result;
    }

    public static String getGdtNativeId() {
        return getGdtId();
    }

    /**
     * Chooses between its two identifiers by the same old-user flag as getCodeIdByUser.
     */
    public static String getFeedAdId() {
        if (isOldUser()) {
            return "7011730796420606";
        }
        return "1011937796522645";
    }

    public static boolean hasExpressAds() {
        if (expressAds != null && !expressAds.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Reads the flag on every call, with false for a missing key, and logs it each time, so each
     * caller of the user-based getters adds a log line.
     */
    public static boolean isOldUser() {
        boolean isOldUser = Hawk.get("KEY_IS_OLD_USER", false);
        Logger.error("HomeBatteryChangeModel", "AdCodeUtils isOldUser = " + isOldUser);
        return isOldUser;
    }

    public static String getRewardVideoCodeId() {
        return "945789615";
    }

    public static String getFullScreenCodeId() {
        return "945789617";
    }

    public static String getDrawCodeId() {
        return "945789616";
    }

    public static String getBannerCodeId() {
        return "887429170";
    }

    public static String getGdtId() {
        return "2040491576262599";
    }

    public static String getPangleAppId() {
        return "YOUR_PANGLE_APP_ID";
    }

    public static String getGdtAppId() {
        return "YOUR_GDT_APP_ID";
    }

    public static String getGdtInterstitialId() {
        return "2001535802146379";
    }

    public static String getBannerCodeIdTwo() {
        return "887429172";
    }

    public static String getSplashCodeIdB() {
        return "945563373";
    }
}

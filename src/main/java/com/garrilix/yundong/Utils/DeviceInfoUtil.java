/*
 * Reads device identifiers and usage-access state through Android system services, sysfs and
 * reflection. Each getter catches its own failures: the IMEI, Android ID and combined-MAC getters
 * fall back to an empty string, while the three low-level MAC readers return null. getDeviceMac
 * picks one of those readers by SDK level, removes the colons, and saves any accepted value in
 * Hawk. hasUsageStatsPermission first requires that a usage-access settings screen exists, then
 * asks AppOps.
 */
package com.garrilix.yundong.Utils;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtil {

    /**
     * This is the not-found value for the getters that promise a non-null String.
     */
    public static String getEmptyString() {
        return "";
    }

    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "" when the settings lookup throws or finds no value, so callers never get null.
        return androidId != null ? androidId : getEmptyString();
    }

    /**
     * 获取IMEI号，IMEI号是唯一的设备ID
     *
     * @param context
     * @return
     */
    public static String getDeviceImei(Context context) {
        String imei = getEmptyString();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            //android 10
            return imei;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId needs the phone-state permission; without it a SecurityException is
            // caught below and "" is returned.
            imei = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getEmptyString();
    }

    public static String getImeiBySlot(Context context, int slotID) {
        String imei = getEmptyString();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            //android 10
            return imei;
        }
        try {

            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) is looked up by reflection. A missing method, a denied permission or an
            // invalid slot all end up in the catch block, which returns "".
            Method method = telephonyManager.getClass().getMethod("getImei",
                    int.class);
            imei = (String) method.invoke(telephonyManager, slotID);
            Logger.error("getIMEI", "imei = " + imei);
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("getIMEI",
                    "getIMEI error : " + e.getMessage());
        }
        return getEmptyString();
    }

    public static String getWlanMacFromSys() {
        BufferedReader bufferedReader = null;
        String mWlanMacAddress = null;
        try {
            // Reads only the first line of the interface's sysfs file; an IOException returns
            // null, and an empty file also yields null from readLine.
            bufferedReader = new BufferedReader(new FileReader(new File(
                    "/sys/class/net/wlan0/address")));
            mWlanMacAddress = bufferedReader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return mWlanMacAddress;
    }

    /**
     * Returns null at each failure point: a null context, no WifiManager, getConnectionInfo
     * throwing, or no connection info.
     */
    public static String getWifiMac(Context context) {
        if (context == null) {
            return null;
        }
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr == null) {
            return null;
        }

        WifiInfo info = null;
        try {
            info = wifiMgr.getConnectionInfo();
        } catch (Exception e) {
        }
        if (info == null) {
            return null;
        }
        String macAddress = info.getMacAddress();

        if (!TextUtils.isEmpty(macAddress)) {
            // The English locale keeps the letter case mapping the same whatever the device's
            // default locale is.
            macAddress = macAddress.toUpperCase(Locale.ENGLISH);
        }
        return macAddress;
    }

    public static String getMacFromInterfaces() {
        try {
            // Only the interface named wlan0 is used. The result is null if wlan0 is absent or has
            // no hardware address, or if listing the interfaces throws.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Logger.debug("Utils","all:"+all.size());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if(macBytes==null)return null;
                Logger.debug("Utils","macBytes:"+macBytes.length+","+nif.getName());
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two upper-case hex digits and a colon, so the bytes 0x0A,
                    // 0x1B give "0A:1B:"; the trailing colon is then removed.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks the MAC source by SDK level: WifiManager below Android 6, the wlan0 sysfs file on
     * Android 6, and NetworkInterface from Android 7 on. Each branch removes the colons and treats
     * a result equal to "020000000000", ignoring case, as not found. Otherwise it stores the
     * 12-character value under KEY_MAC_ADDRESS in Hawk and returns it. If nothing is accepted, the
     * method returns "".
     */
    public static String getDeviceMac(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            String macAddress = getWifiMac(context);
            if (macAddress != null) {
                Logger.debug("Utils", "android 5.0以前的方式获取mac" + macAddress);
                // Removing the colons turns a 17-character address into 12 hex characters, the
                // same form the comparison below and the stored value use.
                String factorMacAndress = macAddress.replaceAll(":", "");
                if (!factorMacAndress
                        .equalsIgnoreCase("020000000000")) {
                    Hawk.put("KEY_MAC_ADDRESS", factorMacAndress);
                    return factorMacAndress;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            String macAddress = getWlanMacFromSys();
            if (macAddress != null) {
                Logger.debug("Utils", "android 6~7 的方式获取的mac" + macAddress);
                String factorMacAndress = macAddress.replaceAll(":", "");
                if (!factorMacAndress
                        .equalsIgnoreCase("020000000000")) {
                    Hawk.put("KEY_MAC_ADDRESS", factorMacAndress);
                    return factorMacAndress;
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过NetworkInterface.getNetworkInterfaces()获取
            String macAddress = getMacFromInterfaces();
            if (macAddress != null) {
                Logger.debug("Utils", "android 7以后 的方式获取的mac" + macAddress);
                String factorMacAndress = macAddress.replaceAll(":", "");
                if (!factorMacAndress
                        .equalsIgnoreCase("020000000000")) {
                    Hawk.put("KEY_MAC_ADDRESS", factorMacAndress);
                    return factorMacAndress;
                }
            }
        }
        Logger.debug("Utils", "没有获取到MAC");
        return getEmptyString();
    }

    /**
     * Brand and model are joined with no separator, so brand "X" with model "Y1" gives "XY1".
     */
    public static String getDeviceBrand() {
        try {
            // 品牌
            String deviceBrand = Build.BRAND;
            // 型号
            String deviceModel = Build.MODEL;
            // 品牌型号指代同一款手机
            String deviceBrandModel = deviceBrand + deviceModel;
            return deviceBrandModel;
        } catch (Exception e) {
            e.printStackTrace();
            return getEmptyString();
        }
    }

    /**
     * 是否存在使用情况访问权限的设置页面
     */
    public static boolean hasUsageAccessSettings(Context context) {
        // Always false below Lollipop; from Lollipop on, true when at least one activity resolves
        // the usage-access settings intent.
        boolean hasUsageAccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PackageManager pm = context.getPackageManager();
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            List<ResolveInfo> list =
                    pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            hasUsageAccess = list.size() > 0;
        }
        return hasUsageAccess;
    }

    /**
     * 检查使用统计信息的权限
     */
    public static boolean hasUsageStatsPermission(Context context) {
        // Without a usage-access settings screen the permission is reported as missing without
        // asking the system.
        if (!hasUsageAccessSettings(context)) {
            return false;
        }
        AppOpsManager appOps =
                (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            // This fallback is used only when AppOpsManager is unavailable. queryUsageStats
            // returns an empty list to callers without usage access, so a non-empty result from
            // the epoch until now counts as granted.
            UsageStatsManager usageStatsManager =
                    (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager == null) {
                return false;
            }
            List<UsageStats> stats = usageStatsManager.queryUsageStats(
                    UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
            return (stats != null && !stats.isEmpty());
        } else {
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts, so MODE_DEFAULT and MODE_IGNORED both give false.
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
    }
}

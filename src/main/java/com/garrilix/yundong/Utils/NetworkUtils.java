/*
 * Formats byte counts as GB, MB or KB text and classifies the current connection. getNetworkType
 * checks Ethernet first through isEthernetConnected, then takes the active network from
 * getActiveNetworkInfo and maps Wi-Fi, mobile subtypes and other types onto NetworkType. It
 * returns NETWORK_NO when no usable network is reported. Both lookups obtain ConnectivityManager
 * from the application context and are marked as needing ACCESS_NETWORK_STATE.
 */
package com.garrilix.yundong.Utils;

import static android.Manifest.permission.ACCESS_NETWORK_STATE;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresPermission;

public final class NetworkUtils {
    /**
     * 字节数格式化为GB
     */
    public static String formatGigabytes(long size) {
        String fileSizeString = "0 GB";
        try {
            // 1073741824 is 2^30 bytes, so 1610612736 bytes gives 1.5 and the text 1.5GB;
            // String.format without a locale uses the default one, so the decimal separator
            // follows the device locale.
            double fileSizeValue = (double) size / (double) 1073741824;//GB
            fileSizeString = String.format("%.1f", fileSizeValue) + "GB";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSizeString;
    }

    /**
     * 大小格式化
     */
    public static String formatFileSize(long size) {

        String fileSizeString = "0 KB";

        try {
            // Integer division picks the largest unit holding at least one whole unit: 1536 bytes
            // gives 0 for GB, 0 for MB and 1 for KB, so it prints 1536/1024 as 1.5KB. Sizes under
            // 1024, including zero and negatives, keep the default 0 KB, which unlike the
            // formatted results has a space before the unit.
            long floatNum = size / 1073741824;
            if (floatNum >= 1L) {
                double fileSizeValue = (double) size / (double) 1073741824;//GB
                fileSizeString = String.format("%.1f", fileSizeValue) + "GB";
            } else {
                floatNum = size / 1048576;
                if (floatNum >= 1L) {
                    double fileSizeValue = (double) size / (double) 1048576;//MB
                    fileSizeString = String.format("%.1f", fileSizeValue) + "MB";
                } else {
                    floatNum = size / 1024;
                    if (floatNum >= 1L) {
                        double fileSizeValue = (double) size / (double) 1024;//KB
                        fileSizeString = String.format("%.1f", fileSizeValue) + "KB";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSizeString;
    }

    /**
     * NETWORK_NO means no active or available network was reported; NETWORK_UNKNOWN means a
     * network exists but its type or mobile subtype is not one of the mapped ones.
     */
    public enum NetworkType {
        NETWORK_ETHERNET,
        NETWORK_WIFI,
        NETWORK_5G,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

    /**
     * 获取连接服务信息
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    public static NetworkInfo getActiveNetworkInfo() {
        // 获取当前网络连接的信息
        ConnectivityManager connManager = (ConnectivityManager) AppApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when the service is missing, and the active network info can also be null
        // when nothing is connected, so callers must check the result.
        if (connManager == null) {
            return null;
        }
        return connManager.getActiveNetworkInfo();

    }

    /**
     * 判断是否以太网
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    public static boolean isEthernetConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) AppApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr!=null) {
            NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (networkInfo != null) {
                NetworkInfo.State state=networkInfo.getState();
                if(state!=null) {
                    // CONNECTING counts as connected, so a link still being set up already makes
                    // getNetworkType report Ethernet.
                    return state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING;
                }else {
                    return false;
                }
            }else {
                return false;
            }
        }else {
            return false;
        }

    }

    /**
     * 获取网络连接类型
     */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    public static NetworkType getNetworkType() {
        // Ethernet is decided before the active network is consulted, so it is reported even when
        // another network is the active one.
        if (isEthernetConnected()) {
            return NetworkType.NETWORK_ETHERNET;
        }
        NetworkInfo info = getActiveNetworkInfo();
        // The active network must also report isAvailable; an active but unavailable one falls
        // through to NETWORK_NO.
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_NR:
                        return NetworkType.NETWORK_5G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN is grouped with LTE and reported as 4G.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        return NetworkType.NETWORK_4G;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return NetworkType.NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                        return NetworkType.NETWORK_2G;
                    default:
                        // Subtypes not listed above are matched by name, ignoring case: TD-SCDMA,
                        // WCDMA and CDMA2000 count as 3G, any other name as unknown.
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return NetworkType.NETWORK_3G;
                        } else {
                            return NetworkType.NETWORK_UNKNOWN;
                        }
                }
            } else {
                // Any connection type other than Wi-Fi or mobile is reported as NETWORK_UNKNOWN,
                // not NETWORK_NO.
                return NetworkType.NETWORK_UNKNOWN;
            }
        }
        return NetworkType.NETWORK_NO;
    }

}

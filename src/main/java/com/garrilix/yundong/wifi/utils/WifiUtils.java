/*
 * Static helpers that read the system Wi-Fi state: whether the active network is a connected Wi-Fi
 * link, and the current SSID without its quotes.
 */
package com.garrilix.yundong.wifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garrilix.yundong.Utils.AppApplication;

/**
 * Wi-Fi state helpers: whether Wi-Fi is the connected network, and the name of that network.
 */
public final class WifiUtils {

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Returns false when there is no active network, when it is not connected, or when its
        // type is not Wi-Fi, for example mobile data.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * The SSID without quotes, or "" when it is unknown (callers then show "Wi-Fi网络").
     */
    public static String getWifiName() {
        // Uses the application-wide context, so no argument is needed; with no context yet it
        // returns an empty name.
        Context context = AppApplication.getContext();
        if (context == null) {
            return "";
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        // Strips one pair of quotes, so a quoted "Home" becomes Home. The length check keeps a
        // lone quote character, which both starts and ends with a quote, away from substring(1,
        // 0), which would throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Returns the same value as getWifiName.
     */
    public static String getSsid() {
        return getWifiName();
    }
}

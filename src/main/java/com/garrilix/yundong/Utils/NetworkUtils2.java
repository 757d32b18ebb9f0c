/*
 * Turns the connection type from NetworkUtils into the lower-case label sent with requests.
 */
package com.garrilix.yundong.Utils;

import android.content.Context;

/**
 * The current connection as a request label ("wifi", "4g", ...); "" when unknown or offline.
 * NetworkUtils reads the connection through the application context.
 */
public class NetworkUtils2 {

    public NetworkUtils2(Context context) {
    }

    public String getNetworkType() {
        // The case labels are constants of the enum that NetworkUtils.getNetworkType() returns;
        // any type not listed here maps to "".
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_ETHERNET:
                return "ethernet";
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_5G:
                return "5g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_2G:
                return "2g";
            default:
                return "";
        }
    }
}

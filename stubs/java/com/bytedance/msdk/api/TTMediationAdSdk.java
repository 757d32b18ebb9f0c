// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in. It has no remote config to fetch, so the config counts as loaded at once and a registered callback
// hears configLoad() on the main looper.
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

public class TTMediationAdSdk {
    public static boolean configLoadSuccess() {
        return true;
    }

    public static void registerConfigCallback(final TTSettingConfigCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.configLoad();
            }
        });
    }

    /**
     * The body is empty, so nothing is removed, and a configLoad that was already posted still
     * runs.
     */
    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
    }
}

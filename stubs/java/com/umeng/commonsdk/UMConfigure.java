// Stand-in for Umeng common (com.umeng.commonsdk). The served com.umeng.umsdk:common 9.8.9 fails to load
// on the JVM (VerifyError in UMConfigure), so this plain stand-in keeps the app's start-up going.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static volatile boolean initialized;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initialized = true;
        Log.i("UMConfigure", "init appKey=" + appKey + " channel=" + channel);
    }

    public static boolean isInit() {
        return initialized;
    }
}

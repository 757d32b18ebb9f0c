// Stand-in for the Tuia "Fox" ad SDK (com.mediamain, not served): plain stand-in; initialisation.
package com.mediamain.android.view.base;

import android.app.Application;

public class FoxSDK {
    private static volatile boolean initialized;

    /**
     * Only a flag is set and all arguments are ignored, unlike the SDK, which sets itself up with
     * them.
     */
    public static void init(Application application, String appKey, String appSecret) {
        initialized = true;
    }

    public static boolean isInit() {
        return initialized;
    }
}

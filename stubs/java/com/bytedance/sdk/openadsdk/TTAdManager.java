// Stand-in for Pangle / CSJ (com.bytedance.sdk.openadsdk, ad SDK, not served): plain stand-in; made by TTAdSdk.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /**
     * The body is empty, so no permission is requested.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public String getSDKVersion() {
        return "0";
    }
}

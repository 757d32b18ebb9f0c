/*
 * Returns the ad SDK's manager on every call without caching it; getAdManager is an alias of get.
 */
package com.garrilix.yundong.View;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Hands out the Pangle ad manager (after TtAdInitializer has started the SDK).
 */
public class AdManagerHolder {

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static TTAdManager getAdManager() {
        return get();
    }
}

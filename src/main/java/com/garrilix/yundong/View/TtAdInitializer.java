/*
 * Initialises the ad SDK with the id held in appId and the app's display name from resources.
 */
package com.garrilix.yundong.View;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.garrilix.yundong.R;

/**
 * Starts the Pangle ad SDK for the app.
 */
public class TtAdInitializer {
    /**
     * The app's Pangle id is not in the source; a placeholder, like AdCodeUtils' tokens.
     */
    public static String appId = "YOUR_PANGLE_APP_ID";

    public static void init(Context context) {
        // appId is a public static field, so any change to it must be made before init runs.
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .appName(context.getString(R.string.app_name))
                .build());
    }
}

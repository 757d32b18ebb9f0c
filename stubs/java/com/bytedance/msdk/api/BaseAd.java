// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; what all its ads share. The ad is
// reported as served by Pangle (network id 1, the network the app's PangleNetworkRequestInfo names), with the
// app's slot id as the network slot id and an eCPM of "0", so the app's ad-event reports go out as for a real
// ad. Callbacks go to the main looper, as the SDK's do.
package com.bytedance.msdk.api;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseAd {
    protected final String adUnitId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    protected BaseAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * The values here are fixed: every ad gives network 1, its own ad unit id as the network slot
     * and eCPM "0", whatever actually served.
     */
    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        return "0";
    }

    public void destroy() {
        destroyed = true;
    }

    /** Posts the steps one after another on the main looper. */
    protected void post(final Runnable... steps) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable step : steps) step.run();
            }
        });
    }

    protected boolean isDestroyed() {
        return destroyed;
    }
}

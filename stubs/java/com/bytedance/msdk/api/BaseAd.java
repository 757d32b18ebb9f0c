// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; what all its ads share. No ad network
// serves the stand-in, so the network id is 0 (none of Pangle 1, GDT 3, Kuaishou 7), the network slot id
// is empty and the eCPM is "0". Callbacks go to the main looper, as the SDK's do.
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

    public int getAdNetworkPlatformId() {
        return 0;
    }

    public String getAdNetworkRitId() {
        return "";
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

// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; a splash. Loading succeeds at once and
// showing puts nothing in the container and reports show and then dismiss, so the app moves on.
package com.bytedance.msdk.api.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaseAd;

public class TTSplashAd extends BaseAd {
    private TTSplashAdListener listener;

    public TTSplashAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void setTTAdSplashListener(TTSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdSlot adSlot, PangleNetworkRequestInfo networkRequestInfo, final TTSplashAdLoadCallback callback, int timeOut) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    /**
     * No view is added to the container; show and dismiss run in one posted task, and each is
     * skipped if there is no listener or after destroy().
     */
    public void showAd(ViewGroup container) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !isDestroyed()) listener.onAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null && !isDestroyed()) listener.onAdDismiss();
            }
        });
    }
}

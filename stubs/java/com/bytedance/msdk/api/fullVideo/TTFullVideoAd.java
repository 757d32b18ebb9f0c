// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; a full-screen video. Loading succeeds at
// once; showing reports show and then close.
package com.bytedance.msdk.api.fullVideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaseAd;

public class TTFullVideoAd extends BaseAd {
    public TTFullVideoAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    /**
     * Nothing is loaded and the slot is ignored; onFullVideoAdLoad and then onFullVideoCached run
     * together in one task posted to the main looper.
     */
    public void loadFullAd(AdSlot adSlot, final TTFullVideoAdLoadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFullVideoAdLoad();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onFullVideoCached();
            }
        });
    }

    public void showFullAd(Activity activity, final TTFullVideoAdListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onFullVideoAdClosed();
            }
        });
    }
}

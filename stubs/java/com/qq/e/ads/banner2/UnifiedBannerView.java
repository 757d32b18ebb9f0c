// Stand-in for Tencent GDT / Youlianghui (com.qq.e, ad SDK, not served): plain stand-in; a banner view. loadAD reports no ad (onNoAD
// with a non-null AdError, code 5004) on the main looper and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private int refreshSeconds;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * The interval is only stored and nothing ever reloads, unlike the SDK's banner, which
     * refreshes itself on it.
     */
    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onNoAD(new AdError(AdError.NO_AD, "no ad"));
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

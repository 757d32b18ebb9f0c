// Stand-in for the Tuia "Fox" ad SDK (com.mediamain, not served): plain stand-in; the floating-ad view. loadAd reports no ad
// (onFailedToReceiveAd with code 404) on the main looper and the view stays empty.
package com.mediamain.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mediamain.android.view.interfaces.FoxListener;

public class FoxWallView extends FrameLayout {
    private FoxListener listener;
    private String appKey;
    private String appSecret;
    private boolean destroyed;

    public FoxWallView(Context context) {
        super(context);
    }

    public FoxWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(FoxListener listener) {
        this.listener = listener;
    }

    public void setConfigInfo(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public void loadAd(final int slotId, String userId) {
        destroyed = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onFailedToReceiveAd(404, "no ad for slot " + slotId);
            }
        });
    }

    public void sendMessage(int code, String message) {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}

// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; splash events.
package com.bytedance.msdk.api.splash;

public interface TTSplashAdListener {
    void onAdClicked();

    void onAdShow();

    void onAdSkip();

    void onAdDismiss();
}

// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; full-screen video playback events.
package com.bytedance.msdk.api.fullVideo;

public interface TTFullVideoAdListener {
    void onFullVideoAdShow();

    void onFullVideoAdClick();

    void onFullVideoAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}

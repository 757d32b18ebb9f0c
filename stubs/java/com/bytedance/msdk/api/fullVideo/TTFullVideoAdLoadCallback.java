// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; full-screen video load result.
package com.bytedance.msdk.api.fullVideo;

import com.bytedance.msdk.api.AdError;

public interface TTFullVideoAdLoadCallback {
    void onFullVideoLoadFail(AdError adError);

    void onFullVideoAdLoad();

    void onFullVideoCached();
}

// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; reward video load result.
package com.bytedance.msdk.api.reward;

import com.bytedance.msdk.api.AdError;

public interface TTRewardedAdLoadCallback {
    void onRewardVideoLoadFail(AdError adError);

    void onRewardVideoCached();

    void onRewardVideoAdLoad();
}

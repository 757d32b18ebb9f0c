// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; a reward video. Loading succeeds at once
// (no video to fetch); showing reports show, completion, the slot's reward and then close, which is
// where the app grants its coins.
package com.bytedance.msdk.api.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.BaseAd;

public class TTRewardAd extends BaseAd {
    private AdSlot adSlot;

    public TTRewardAd(Activity activity, String adUnitId) {
        super(adUnitId);
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoAdLoad();
            }
        }, new Runnable() {
            @Override
            public void run() {
                callback.onRewardVideoCached();
            }
        });
    }

    /**
     * No video plays here: show, completion, a verified reward and close all run in one posted
     * task. The reward carries the loaded slot's amount and name, or 0 and an empty name if no
     * slot was loaded.
     */
    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
        final AdSlot slot = adSlot;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdShow();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return slot == null ? 0 : slot.getRewardAmount();
                    }

                    @Override
                    public String getRewardName() {
                        return slot == null ? "" : slot.getRewardName();
                    }
                });
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedAdClosed();
            }
        });
    }
}

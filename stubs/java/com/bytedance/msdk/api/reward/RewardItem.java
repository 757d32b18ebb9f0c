// Stand-in for GroMore (com.bytedance.msdk, ad mediation SDK, not served): plain stand-in; the reward of a watched video.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}

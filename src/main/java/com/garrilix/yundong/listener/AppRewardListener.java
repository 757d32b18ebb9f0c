/*
 * Callback that receives one app task entry when its reward is used.
 */
package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;

public interface AppRewardListener {
    void useAppReward(HomeMainAppTaskInfo appTaskInfo);
}

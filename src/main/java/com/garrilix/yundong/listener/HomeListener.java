package com.garrilix.yundong.listener;

import com.garrilix.yundong.Bean.FlowExchangeBean;
import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;
import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.HomeSignTask;

/**
 * Aggregate home-screen callback covering sign-in, reward claims, flow exchange, gold, permissions
 * and app tasks, so one implementer can handle them all.
 */
public interface HomeListener {

    void showSignInDialog(HomeSignTask homeSignTask);
    void onFlowRewardClaim(String gold);
    void onStepRewardClaim(String steps);
    void onFlowResult(String tip, boolean show);
    void onFlowSuccess(FlowExchangeBean flowExchangeBean);
    void onGoldFetched(int gold);
    void onAppRewardGold(int gold);
    void openPermissions();
    void onAppTaskDone(HomeMainAppTaskInfo appTaskInfo);
    void onAppTaskClaim(HomeMainAppTaskInfo appTaskInfo);
    void onSignBeanSelected(HomeMainSignBean signBean);
}

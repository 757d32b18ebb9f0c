/*
 * Requests reward video data with unique and modelid and forwards the reply to a ResultListener.
 * onSuccess passes the bean and errCode to onResult, and onFailure passes errMsg and errCode to
 * onError. A null bean on success is only logged, so neither listener method fires.
 */
package com.garrilix.yundong.home.model;

import com.garrilix.yundong.Bean.RewardVideoBean;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.network.QdRequestManager;

public class HomeRewardVideoModel implements QdRequestManager.ResponseCallback<RewardVideoBean> {
    public ResultListener listener;

    public HomeRewardVideoModel(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Initialised at its declaration, so it exists before the constructor body runs.
     */
    public QdRequestManager network = new QdRequestManager();

    @Override
    public void onSuccess(RewardVideoBean data, int errCode, String errMsg) {
        Logger.error("HomeRewardVideoModel", "HomeRewardVideoModel onSuccess");
        if (data == null) {
            return;
        }
        Logger.error(
                "HomeRewardVideoModel onSuccess ",
                "num = " + data.getVideoNum() + " task = " + data.getRandStr());
        if (listener != null) {
            listener.onResult(data, errCode);
        }
    }

    public void requestRewardVideo(String unique, String modelid) {
        if(network != null) {
            network.requestVideoReward(unique, modelid, this);
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if(listener != null) {
            listener.onError(errMsg, errCode);
        }
    }
}

/*
 * Sends sign-in, flow and step reward requests, and routes each reply to a NetSpeedPresenter by
 * request code. Each fetch method stores its code in the shared requestCode field before sending.
 * Both callbacks read that field, so if a second fetch starts before the first answers, the first
 * reply is routed by the second code.
 */
package com.garrilix.yundong.home.model;

import com.garrilix.yundong.Bean.FlowRewardBean;
import com.garrilix.yundong.Bean.SignRewardBean;
import com.garrilix.yundong.Bean.StepRewardBean;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.network.QdRequestManager;

public class HomeNetFlowModel implements QdRequestManager.ResponseCallback {
    static final String TAG = "HomeNetFlowModel";
    public NetSpeedPresenter presenter;
    public QdRequestManager network;
    // 请求码：1120 加载，1121 兑换，1122 签到，1123 流量奖励，1124 步数奖励
    public int requestCode;
    public HomeNetFlowModel(NetSpeedPresenter presenter) {
        this.presenter = presenter;
        this.network = new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        Logger.error(TAG, "serverError = " + serverError + " errCode =  errMsg = " + errMsg);

        if(presenter != null) {
           // Only the exchange code has its own failure callback; every other code, including
           // unrecognised ones, goes to onLoadFail.
           if(requestCode == 1121) {
               presenter.onExchangeFail(errMsg);
           } else {
               presenter.onLoadFail(errMsg, requestCode);
           }
        }
    }

    @Override
    public void onSuccess(Object data, int errCode, String errMsg) {
        if(data == null) {
            return;
        }

        if(presenter != null) {
            if (requestCode == 1120) {
                presenter.onLoadSuccess(data, requestCode);
            } else if (requestCode == 1121) {
                presenter.onExchangeSuccess(data);
            } else if (requestCode == 1122 && data instanceof SignRewardBean) {
                presenter.onSignSuccess((SignRewardBean) data);
            } else  if (requestCode == 1123 && data instanceof FlowRewardBean) {
                presenter.onFlowReward((FlowRewardBean) data);
            } else if(requestCode == 1124 && data instanceof StepRewardBean) {
                presenter.onStepRewardSuccess((StepRewardBean) data);
            }
        }
    }

    public void fetchSignReward(String uid, String oaid) {
        if(network != null) {
            requestCode = 1122;
            network.getSignReward(uid, oaid, this);
        }
    }

    public void fetchFlowReward(String uid, String oaid) {
        if(network != null) {
            requestCode = 1123;
            network.getFlowReward(uid, oaid, this);
        }

    }

    public void fetchStepReward(String uid, String oaid) {
        if(network != null) {
            requestCode = 1124;
            network.getStepReward(uid, oaid, this);
        }
    }
}

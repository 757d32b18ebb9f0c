/*
 * Sends a flow update with gid, flowt and timet, and only failures reach the presenter, always
 * under request code 1. A successful reply is just logged as JSON, and onSuccess calls the
 * presenter only when that serialisation throws. A null reply is ignored.
 */
package com.garrilix.yundong.home.model;

import android.os.Bundle;

import com.google.gson.Gson;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.network.QdRequestManager;

public class HomeUpdateFlowModel implements QdRequestManager.ResponseCallback {
    public NetSpeedPresenter presenter;
    public QdRequestManager network;

    public HomeUpdateFlowModel(NetSpeedPresenter presenter) {
        this.presenter = presenter;
        network = new QdRequestManager();
    }

    @Override
    public void onSuccess(Object data, int errCode, String errMsg) {
        if(data == null) {
            return;
        }
        try {
            // Serialising for the log is the only work in the try block; if it throws, the
            // presenter gets the fixed message with code 1.
            String json = new Gson().toJson(data);
            Logger.error("HomeUpdateFlowModel", "json = " + json);
        } catch (Exception e) {
            if(presenter != null) {
                presenter.onLoadFail("出现错误，稍后重试", 1);
            }
            e.printStackTrace();
        }


    }


    public void onDestroy() {

    }

    public void onCreate(Bundle bundle) {

    }

    /**
     * The request manager is created in the constructor, so the null check passes unless the field
     * is later cleared.
     */
    public void requestUpdateFlow(String gid,
                                  long flowt,
                                  long timet) {
        if(network != null) {
            network.requestFlowUpdate(gid, flowt, timet, this);
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        Logger.error("HomeUpdateFlowModel","serverError = " + serverError + " errCode =  errMsg = " + errMsg);
        if (presenter != null) {
            // The code is the constant 1, here as in onSuccess, since this model keeps no
            // requestCode field.
            presenter.onLoadFail(errMsg, 1);
        }
    }

    public void cancelRequest() {
        if(network != null) {
            network.cancelAll();
        }
    }
}

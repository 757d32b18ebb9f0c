/*
 * Asks the server for a doubled gold reward for an ad and passes the outcome to a ResultListener.
 * The model is its own QdRequestManager callback: success calls onResult with the GoldBean and
 * status, and failure calls onError with the message and code.
 */
package com.garrilix.yundong.lottery.model;

import com.garrilix.yundong.Bean.GoldBean;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.network.QdRequestManager;

public class AddGoldDoubleModel implements QdRequestManager.ResponseCallback<GoldBean> {

    public QdRequestManager apiClient;
    public ResultListener listener;

    public AddGoldDoubleModel(ResultListener listener) {
        this.listener = listener;
        apiClient = new QdRequestManager();
    }

    @Override
    public void onFailure(boolean isNet, int code, String msg) {
        String tag = "AddGoldDoubleModel";
        Logger.error(tag, "onFailed serverError = " + isNet + " errCode = " + code + " errMsg = " + msg);
        if (listener != null) {
            listener.onError(msg, code);
        }
    }

    /**
     * sid, alias and adId go through unchanged; the reply arrives in onSuccess or onFailure of
     * this object.
     */
    public void requestAddGoldDouble(String sid, String alias, String adId) {
        if (apiClient != null) {
            apiClient.addGoldDouble(sid, alias, adId, this);
        }
    }

    @Override
    public void onSuccess(GoldBean result, int status, String message) {
        String tag = "AddGoldDoubleModel";
        Logger.error(tag, " status = " + status);
        // A null result is logged but not passed on, so the listener hears nothing for that
        // response.
        if (result != null && listener != null) {
            Logger.error(tag, " gold  = " + result.getGold());
            listener.onResult(result, status);
        }
    }
}

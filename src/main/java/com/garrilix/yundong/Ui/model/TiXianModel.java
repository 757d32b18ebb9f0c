/*
 * Submits a withdrawal request and reports the outcome to a MessageListener. withdraw passes the
 * four arguments to QdRequestManager with this object as callback. Failures arrive at
 * onRequestFailed as a message only. Replies arrive at onReply with the server status, which is
 * what tells the listener how the request ended.
 */
package com.garrilix.yundong.Ui.model;

import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.network.QdRequestManager;

public class TiXianModel implements QdRequestManager.ResponseCallback {
    public QdRequestManager api;
    public MessageListener listener;
    public TiXianModel(MessageListener listener) {
        this.listener = listener;
        api =new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener!=null){
             listener.onRequestFailed(errMsg);
        }
        Logger.error("TiXianModel","serverError = "+serverError +" errCode = "+errCode+" errMsg = "+errMsg);
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        Logger.error("TiXianModel","status = "+status +" msg = "+msg);
        if (listener!=null){
            listener.onReply(status,msg);
        }
    }

    public void withdraw(String uid,String polymeric_id,String name,String Contact){
        if (api!=null){
            // polymeric_id and the other arguments are forwarded untouched; no check here stops a
            // null or empty value from being sent.
            api.requestWithdraw( uid,polymeric_id,name,Contact,this);
        }
    }
}

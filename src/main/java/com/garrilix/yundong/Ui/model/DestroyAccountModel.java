/*
 * Asks the server to delete an account and passes the outcome to a MessageListener. destroyAccount
 * hands this object to QdRequestManager as the callback. Failures reach onRequestFailed with only
 * the message, and any reply reaches onReply with its status and message. The returned data object
 * is ignored.
 */
package com.garrilix.yundong.Ui.model;

import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.network.QdRequestManager;

public class DestroyAccountModel implements QdRequestManager.ResponseCallback {

    public QdRequestManager api;
    public MessageListener listener;
    public DestroyAccountModel(MessageListener listener1) {
        listener = listener1;
        api = new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener!=null){
            listener.onRequestFailed(errMsg);
        }
        Logger.error("DestroyAccountModel","serverError = "+serverError +" errCode = "+errCode+" errMsg = "+errMsg);
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        // Logged at error level even on success, so replies appear in the same log stream as
        // failures.
        Logger.error("DestroyAccountModel","status = "+status +" msg = "+msg);
        if (listener!=null){
            listener.onReply(status,msg);
        }
    }

    public void destroyAccount(String account){
        if (api!=null){
            api.requestDestroyAccount(account,this);
        }
    }
}

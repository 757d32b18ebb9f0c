/*
 * Submits a feedback entry and forwards the server's answer to a MessageListener. submitFeedback
 * registers this object as the callback. onFailure reports only the error message, while onSuccess
 * passes on status and message and ignores the data payload.
 */
package com.garrilix.yundong.Ui.model;

import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.network.QdRequestManager;

public class FeedbackModel implements QdRequestManager.ResponseCallback {
    public QdRequestManager api;
    public MessageListener listener;
    public FeedbackModel(MessageListener listener) {
        this.listener = listener;
        api =new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener!=null){
             listener.onRequestFailed(errMsg);
        }
        Logger.error("FeedbackModel","serverError = "+serverError +" errCode = "+errCode+" errMsg = "+errMsg);
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        Logger.error("FeedbackModel","status = "+status +" msg = "+msg);
        if (listener!=null){
            listener.onReply(status,msg);
        }
    }

    /**
     * Parameters are forwarded unchanged and in the same order; nothing is validated here, so
     * empty content is sent as given.
     */
    public void submitFeedback(String uid,String name,String type,String Contact,String content){
        if (api!=null){
            api.requestFeedback( uid,name,type,Contact,content,this);
        }
    }
}

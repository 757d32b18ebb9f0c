/*
 * Sends an order number and a code for verification and turns the reply into a MessageListener
 * callback. onSuccess serialises the untyped payload with Gson and reads it as an org.json object.
 * It takes the integer type field and passes it to onReply in the status slot, so the listener
 * sees the server's type value rather than the request status. Failures go to onRequestFailed with
 * the message only.
 */
package com.garrilix.yundong.Ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.network.QdRequestManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVerifyModel implements QdRequestManager.ResponseCallback {

    public QdRequestManager api;
    public MessageListener listener;
    public UserVerifyModel(MessageListener listener) {
        this.listener = listener;
        api = new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener!=null){
            listener.onRequestFailed(errMsg);
        }
        Logger.error("UserVerifyModel","serverError = "+serverError +" errCode = "+errCode+" errMsg = "+errMsg);
    }

    @Override
    public void onSuccess(Object object, int status, String msg) {
        Logger.error("UserVerifyModel","status = "+status +" msg = "+msg);
        // A null payload returns right after logging, so the listener gets no reply at all even
        // though the request succeeded.
        if (object==null){
            return;
        }
        Gson gson = new Gson();
        String  json = gson.toJson(object);
        Logger.error("UserVerifyModel","json = "+json);
        if (TextUtils.isEmpty(json)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // type defaults to 0 when the key is missing or JSON null; a reply of {"check_num":3},
            // for example, yields onReply(0, msg).
            int type = 0;
            if (!jsonObject.isNull("type")){
                type = jsonObject.getInt("type");
            }
            // check_num is read but not used further
            if (!jsonObject.isNull("check_num")){
                jsonObject.getInt("check_num");
            }

            if (listener!=null){
                listener.onReply(type,msg);
            }

        } catch (JSONException e) {
            // A type value that isn't an integer throws JSONException and lands here, so the
            // listener is never called for that reply.
            e.printStackTrace();
        }
    }

    public void verifyUser( String orderNo, String code){
        if (api!=null){
            api.requestUserVerify( orderNo,code,this);
        }
    }
}

/*
 * Fetches a list of record entries for a user and delivers it to a ResultListener. onSuccess gets
 * an untyped payload, serialises it to JSON with Gson and parses that into CountInfoBeanList to
 * obtain a typed list, and only then calls onResult. A null payload, empty JSON or missing list
 * ends the callback silently, so the listener hears nothing in those cases.
 */
package com.garrilix.yundong.Ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Bean.CountInfoBeanList;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.network.QdRequestManager;

public class ShouYiRecordModel implements QdRequestManager.ResponseCallback {

    public ResultListener listener;
    public QdRequestManager api;
    public ShouYiRecordModel(ResultListener listener) {
        this.listener = listener;
        api = new QdRequestManager();
    }

    /**
     * Unlike the message-based models, the error code is passed along with the message, and
     * nothing is logged.
     */
    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener==null){
            return;
        }
        listener.onError(errMsg,errCode);
    }

    @Override
    public void onSuccess(Object object, int status, String msg) {
        if (object==null){
            return;
        }
        // The Gson round trip turns whatever generic structure the request layer produced into
        // CountInfoBeanList; it works only if the payload's field names match that class.
        Gson gson = new Gson();
        String  json = gson.toJson(object);
        Logger.error("ShouYiRecordModel","json = "+json);
        if (TextUtils.isEmpty(json)){
            return;
        }
        CountInfoBeanList data = gson.fromJson(json,CountInfoBeanList.class);
        if (data==null ||data.getList() ==null){
            return;
        }

        // The listener check comes after parsing, so the JSON is still built and logged when
        // nobody is listening.
        if (listener==null){
            return;
        }
        listener.onResult(data.getList(),status);
    }

    public void getShouYiRecord(final String uid, String name){
        if (api!=null){
            api.requestShouYiRecord(uid,name,this);
        }
    }
}

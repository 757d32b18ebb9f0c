/*
 * Fetches a user's list of CzjlInfoBeanList entries and hands it to a ResultListener. onSuccess
 * serialises the untyped payload with Gson and parses it back as CzjlInfoBeanList to get typed
 * items, then calls onResult with the list and status. A null payload, empty JSON, a missing list
 * or a null listener all end the callback without any report.
 */
package com.garrilix.yundong.Ui.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Bean.CzjlInfoBeanList;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.network.QdRequestManager;

public class TiXianRecordModel implements QdRequestManager.ResponseCallback {

    public ResultListener listener;
    public QdRequestManager api;
    public TiXianRecordModel(ResultListener listener) {
        this.listener = listener;
        api = new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener==null){
            return;
        }
        // The listener receives both message and code; this path writes no log.
        listener.onError(errMsg,errCode);
    }

    @Override
    public void onSuccess(Object object, int status, String msg) {
        if (object==null){
            return;
        }
        // The Gson round trip converts the generic payload into CzjlInfoBeanList; fields that
        // don't match that class are left unset.
        Gson gson = new Gson();
        String  json = gson.toJson(object);
        Logger.error("TiXianRecordModel","json = "+json);
        if (TextUtils.isEmpty(json)){
            return;
        }
        CzjlInfoBeanList data = gson.fromJson(json,CzjlInfoBeanList.class);
        if (data==null ||data.getList() ==null){
            return;
        }

        // Parsing and logging happen before this check, so they run even when no listener is
        // attached.
        if (listener==null){
            return;
        }
        listener.onResult(data.getList(),status);
    }

    public void getTiXianRecord(String uid, String name){
        if (api!=null){
            api.requestTiXianRecord(uid,name,this);
        }
    }
}

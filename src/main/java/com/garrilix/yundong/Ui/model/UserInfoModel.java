/*
 * Loads a user's profile and hands it to a ResultListener. The callback is declared with the
 * UserInfo type, so onSuccess gets an already typed object and needs no Gson round trip. A null
 * profile or a null listener drops the result without any report.
 */
package com.garrilix.yundong.Ui.model;

import com.garrilix.yundong.Bean.UserInfo;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.network.QdRequestManager;

public class UserInfoModel implements QdRequestManager.ResponseCallback<UserInfo>{
    public ResultListener listener;
    public QdRequestManager api;
    public UserInfoModel(ResultListener listener) {
        this.listener = listener;
        api = new QdRequestManager();
    }

    /**
     * Errors go only to the listener, with message and code; nothing is logged here.
     */
    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener==null){
            return;
        }
        listener.onError(errMsg,errCode);
    }

    @Override
    public void onSuccess(UserInfo data, int status, String msg) {
        if (data==null){
            return;
        }
        if (listener==null){
            return;
        }
        listener.onResult(data,status);
    }

    public void getUserInfo(final String uid, String name){
        if (api!=null){
            api.requestUserInfo(uid,name,this);
        }
    }
}

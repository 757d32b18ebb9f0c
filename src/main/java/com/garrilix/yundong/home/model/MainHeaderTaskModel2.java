/*
 * Receives header task lists and passes them to the home presenter. The class sends no request
 * itself and only provides the callback methods. On success the reply is converted through Gson
 * into MainHeaderTaskBeanList; a failure is only logged.
 */
package com.garrilix.yundong.home.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Bean.MainHeaderTaskBeanList;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.presenter.HomeMainPresenter;
import com.garrilix.yundong.network.QdRequestManager;

public class MainHeaderTaskModel2 implements QdRequestManager.ResponseCallback {


    public HomeMainPresenter presenter;

    public MainHeaderTaskModel2(HomeMainPresenter presenter) {
        this.presenter = presenter;
        new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errorCode, String errMsg) {
        Logger.error("HomeMainHeaderTaskModel", "errMsg = " + errMsg);

    }

    @Override
    public void onSuccess(Object data, int errorCode, String errMsg) {
        // Null data, a missing presenter or a null task list each end silently, so the presenter
        // receives nothing for that reply.
        if (data == null || presenter == null) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(data);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Round-trips the decoded reply through JSON text to rebuild it as MainHeaderTaskBeanList.
        MainHeaderTaskBeanList result = gson.fromJson(json, MainHeaderTaskBeanList.class);
        if (result == null || result.getList() == null) {
            return;
        }
        if (presenter != null) {
            // errMsg is forwarded along with the tasks, even on success.
            presenter.showHeaderTasks(result.getList(), errMsg);
        }
    }

}

/*
 * loadTasks sends the request with the given sid. On success the reply becomes a
 * MainHeaderTaskBeanList, and its list goes to whichever of presenter and callback is not null.
 * BatteryChangePresenter builds it with a null presenter, so there only the callback hears.
 * Failures reach neither of them.
 */
package com.garrilix.yundong.home.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Bean.MainHeaderTaskBeanList;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.presenter.HomeMainPresenterCallback;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * Loads the two header guide tasks of the home page (the presenter's twin of
 * MainHeaderTaskModel2). Only a fully parsed list reaches the presenter; failures are logged.
 */
public class MainHeaderTaskModel implements QdRequestManager.ResponseCallback {
    public NetSpeedPresenter presenter;
    public HomeMainPresenterCallback callback;
    public QdRequestManager network;

    public MainHeaderTaskModel(NetSpeedPresenter presenter, HomeMainPresenterCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
        this.network = new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errorCode, String errMsg) {
        // Only logged; neither listener learns of the failure, so the header keeps whatever it
        // already showed.
        Logger.error("MainHeaderTaskModel", "errMsg = " + errMsg);
    }

    @Override
    public void onSuccess(Object data, int errorCode, String errMsg) {
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        // Written back to JSON text so it can be parsed into the typed list.
        String json = gson.toJson(data);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        MainHeaderTaskBeanList result = gson.fromJson(json, MainHeaderTaskBeanList.class);
        // A null result or list stops here, so the listeners never receive null.
        if (result == null || result.getList() == null) {
            return;
        }
        if (presenter != null) {
            presenter.onHeaderTaskSuccess(result.getList(), errMsg);
        }
        if (callback != null) {
            callback.showHeaderTasks(result.getList(), errMsg);
        }
    }

    /**
     * Empty, like release: only loadTasks and cancelRequest do any work.
     */
    public void init(Bundle savedInstanceState) {
    }

    public void loadTasks(String sid) {
        if (network != null) {
            network.postOptionalUidAlt(sid, this);
        }
    }

    public void release() {
    }

    public void cancelRequest() {
        if (network != null) {
            network.cancelAll();
        }
    }
}

/*
 * Sends the lucky-red draw (by sid) and page (by key) requests through one QdRequestManager.
 * Results go to LuckyRedPresenter.showData(result, 1), and errors go to showError(errMsg, 1).
 */
package com.garrilix.yundong.lottery.model;

import com.garrilix.yundong.lottery.presenter.LuckyRedPresenter;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * The page and the draw share one callback into LuckyRedPresenter.
 */
public class LuckyRedRequestModel implements QdRequestManager.ResponseCallback<Object> {

    public LuckyRedPresenter presenter;
    public QdRequestManager apiClient;

    public LuckyRedRequestModel(LuckyRedPresenter presenter) {
        this.presenter = presenter;
        apiClient = new QdRequestManager();
    }

    @Override
    public void onSuccess(Object result, int status, String message) {
        // The server status and message are not passed on, and a null result is dropped.
        if (result != null && presenter != null) {
            presenter.showData(result, 1);
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (presenter != null) {
            // serverError and errCode are not used; only the message reaches the presenter.
            presenter.showError(errMsg, 1);
        }
    }

    public void requestDraw(String sid) {
        if (apiClient == null) {
            return;
        }
        apiClient.playLuckyRed(sid, this);
    }

    public void requestPage(String key) {
        if (apiClient == null) {
            return;
        }
        apiClient.requestLuckyRedPage(key, this);
    }

    /**
     * Cancels whatever the client has in flight, page or draw alike.
     */
    public void cancelRequest() {
        if (apiClient != null) {
            apiClient.cancelAll();
        }
    }
}

/*
 * Sends the lucky-flop page (by sid) and draw (by key) requests through one QdRequestManager.
 * Results go to LuckyFlopPresenter.showData(result, 1), and errors go to showError(errMsg, 1).
 */
package com.garrilix.yundong.lottery.model;

import com.garrilix.yundong.lottery.presenter.LuckyFlopPresenter;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * The page and the draw responses both end up in the same showData call.
 */
public class RecordRequestModel implements QdRequestManager.ResponseCallback<Object> {

    public LuckyFlopPresenter presenter;
    public QdRequestManager apiClient;

    public RecordRequestModel(LuckyFlopPresenter presenter) {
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
        // serverError and errCode are not used; only the message reaches the presenter.
        if (presenter != null) {
            presenter.showError(errMsg, 1);
        }
    }

    public void requestPage(String sid) {
        if (apiClient == null) {
            return;
        }
        apiClient.requestLuckyFlopPage(sid, this);
    }

    public void requestDraw(String key) {
        if (apiClient == null) {
            return;
        }
        apiClient.playLuckyFlop(key, this);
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

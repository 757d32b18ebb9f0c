/*
 * Sends the guess-size draw (by sid) and page (by key) requests through one QdRequestManager. It
 * forwards results to GuessSizePresenter.showData(result, 1) and errors to showError(errMsg, 1).
 */
package com.garrilix.yundong.lottery.model;

import com.garrilix.yundong.lottery.presenter.GuessSizePresenter;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * The page and the draw share this callback, so the presenter cannot tell which request a
 * response belongs to.
 */
public class ItemRequestModel implements QdRequestManager.ResponseCallback<Object> {

    public GuessSizePresenter presenter;
    public QdRequestManager apiClient;

    public ItemRequestModel(GuessSizePresenter presenter) {
        this.presenter = presenter;
        apiClient = new QdRequestManager();
    }

    @Override
    public void onSuccess(Object result, int status, String message) {
        // A null result is dropped without calling the presenter.
        if (result != null && presenter != null) {
            presenter.showData(result, 1);
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (presenter != null) {
            // serverError and errCode are not used; only the message goes on.
            presenter.showError(errMsg, 1);
        }
    }

    public void requestDraw(String sid) {
        if (apiClient == null) {
            return;
        }
        apiClient.playGuessSize(sid, this);
    }

    public void requestPage(String key) {
        if (apiClient == null) {
            return;
        }
        apiClient.requestGuessSizePage(key, this);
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

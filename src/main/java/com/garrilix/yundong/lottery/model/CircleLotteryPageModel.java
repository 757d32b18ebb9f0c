/*
 * Loads the circle-lottery page for a session id and reports to a LotteryPresenter. Success calls
 * handleResult with code 1, and failure passes only the error message to showMessage with code 1.
 * The model is its own QdRequestManager callback, and cancelRequest cancels everything on its
 * client.
 */
package com.garrilix.yundong.lottery.model;

import android.os.Bundle;

import com.garrilix.yundong.Bean.CircleLotteryPageData;
import com.garrilix.yundong.lottery.presenter.LotteryPresenter;
import com.garrilix.yundong.network.QdRequestManager;

public class CircleLotteryPageModel implements QdRequestManager.ResponseCallback<CircleLotteryPageData> {

    public LotteryPresenter presenter;
    public QdRequestManager apiClient;

    public CircleLotteryPageModel(LotteryPresenter presenter) {
        this.presenter = presenter;
        apiClient = new QdRequestManager();
    }

    @Override
    public void onSuccess(CircleLotteryPageData result, int status, String message) {
        // A null result is dropped without calling the presenter.
        if (result != null && presenter != null) {
            presenter.handleResult(result, 1);
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        // serverError and errCode are not used; only the message reaches the presenter.
        if (presenter != null) {
            presenter.showMessage(errMsg, 1);
        }
    }

    public void requestPage(String sid) {
        if (apiClient != null) {
            apiClient.getCircleLotteryPage(sid, this);
        }
    }

    public void cancelRequest() {
        if (apiClient != null) {
            apiClient.cancelAll();
        }
    }

    public void restoreState(Bundle bundle) {
    }

    public void release() {
    }
}

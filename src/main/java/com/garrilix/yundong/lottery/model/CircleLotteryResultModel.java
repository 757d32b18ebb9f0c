/*
 * Requests a circle-lottery draw result and reports it to a LotteryPresenter with
 * handleResult(result, 1), the same call the page model uses. Failures go to showMessage(errMsg,
 * 1); code 302 also triggers a refresh first.
 */
package com.garrilix.yundong.lottery.model;

import com.garrilix.yundong.Bean.CircleLotteryResultData;
import com.garrilix.yundong.lottery.presenter.LotteryPresenter;
import com.garrilix.yundong.network.QdRequestManager;

public class CircleLotteryResultModel implements QdRequestManager.ResponseCallback<CircleLotteryResultData> {

    public LotteryPresenter presenter;
    public QdRequestManager apiClient;

    public CircleLotteryResultModel(LotteryPresenter presenter) {
        this.presenter = presenter;
        apiClient = new QdRequestManager();
    }

    @Override
    public void onSuccess(CircleLotteryResultData result, int status, String message) {
        if (result != null && presenter != null) {
            presenter.handleResult(result, 1);
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (presenter != null) {
            // For code 302 the presenter refreshes and then shows the message; any other code only
            // shows the message.
            if (errCode == 302) {
                presenter.refresh();
            }
            presenter.showMessage(errMsg, 1);
        }
    }

    public void requestResult(String sid) {
        if (apiClient != null) {
            apiClient.getCircleLotteryResult(sid, this);
        }
    }

    /**
     * Cancels every request on this model's own client.
     */
    public void cancelRequest() {
        if (apiClient != null) {
            apiClient.cancelAll();
        }
    }

    public void release() {
    }
}

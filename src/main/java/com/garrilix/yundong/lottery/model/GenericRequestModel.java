/*
 * Sends three puzzle requests through one QdRequestManager: answer submission, page by key and
 * question by id. Every reply goes to GuessIdiomPresenter: showData with the raw Object on
 * success, showError(code, message) on failure. Since all three share this callback, the reply
 * carries no sign of which request it answers.
 */
package com.garrilix.yundong.lottery.model;

import com.garrilix.yundong.lottery.presenter.GuessIdiomPresenter;
import com.garrilix.yundong.network.QdRequestManager;

public class GenericRequestModel implements QdRequestManager.ResponseCallback<Object> {

    public GuessIdiomPresenter presenter;
    public QdRequestManager apiClient;

    public GenericRequestModel(GuessIdiomPresenter presenter) {
        this.presenter = presenter;
        apiClient = new QdRequestManager();
    }

    @Override
    public void onSuccess(Object result, int status, String message) {
        // A null result is dropped without calling the presenter.
        if (result != null && presenter != null) {
            presenter.showData(result);
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (presenter != null) {
            presenter.showError(errCode, errMsg);
        }
    }

    public void requestWithParams(String sid, String type, String alias) {
        // Each request method returns without sending when there is no client.
        if (apiClient == null) {
            return;
        }
        // sid, type and alias go straight to submitPuzzleAnswer.
        apiClient.submitPuzzleAnswer(sid, type, alias, this);
    }

    public void requestByKey(String key) {
        if (apiClient == null) {
            return;
        }
        apiClient.requestPuzzlePage(key, this);
    }

    public void requestById(String id) {
        if (apiClient == null) {
            return;
        }
        apiClient.requestPuzzleQuestion(id, this);
    }

    public void cancelRequest() {
        if (apiClient != null) {
            apiClient.cancelAll();
        }
    }
}

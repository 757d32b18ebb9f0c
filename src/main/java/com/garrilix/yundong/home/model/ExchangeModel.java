/*
 * Holds the presenter, the callback and its own request manager. init and release are empty, so
 * cancelRequest is the only call that does anything.
 */
package com.garrilix.yundong.home.model;

import android.os.Bundle;

import com.garrilix.yundong.home.presenter.HomeMainPresenterCallback;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * Flow exchange model of the home page. No caller starts an exchange request (HomeNetFlowModel
 * routes the exchange results), so it only follows the presenter's lifecycle.
 */
public class ExchangeModel {
    public NetSpeedPresenter presenter;
    public HomeMainPresenterCallback callback;
    public QdRequestManager network;

    public ExchangeModel(NetSpeedPresenter presenter, HomeMainPresenterCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
        this.network = new QdRequestManager();
    }

    /**
     * Empty, so the presenter's lifecycle calls have a target and change nothing.
     */
    public void init(Bundle savedInstanceState) {
    }

    public void release() {
    }

    public void cancelRequest() {
        if (network != null) {
            network.cancelAll();
        }
    }
}

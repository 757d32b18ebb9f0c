/*
 * Presenter for the guess-size game. It builds a GuessSizeView and an ItemRequestModel bound to
 * itself, and sends page and draw requests with the session id stored under "sid". The model
 * answers through showData, which passes a page bean to bindPageData and a draw result to
 * startFlip, or through showError, where only the message reaches the view. Other methods forward
 * ad, banner, card and lifecycle calls to the view when it exists.
 */
package com.garrilix.yundong.lottery.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.Bean.GuessSizeGoData;
import com.garrilix.yundong.Bean.GuessSizePageBean;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.listener.GuessSizeListener;
import com.garrilix.yundong.lottery.model.ItemRequestModel;
import com.garrilix.yundong.lottery.view.GuessSizeView;

/**
 * 竟猜大小
 */
public class GuessSizePresenter {
    private Activity activity;
    private GuessSizeView view;
    private ItemRequestModel model;

    public GuessSizePresenter(Activity activity, GuessSizeListener listener) {
        this.activity = activity;
        view = new GuessSizeView(activity, this, listener);
        model = new ItemRequestModel(this);
    }
    public void requestAd(){
        if(view!=null){
            view.requestAd();
        }
    }
    public View getView() {
        if (view != null) {
            return view.getRootView();
        }
        return null;
    }

    /**
     * Does nothing without an activity, because the session id is read through it.
     */
    public void requestDraw() {
        if (activity == null) {
            return;
        }
        String sid = SpUtils.getString("sid", activity);
        model.requestDraw(sid);
    }

    public void requestPage() {
        if (activity == null) {
            return;
        }
        String sid = SpUtils.getString("sid", activity);
        model.requestPage(sid);
    }

    /**
     * Uses the view built in the constructor.
     */
    public void restoreState(Bundle savedInstanceState) {
        view.onCreateView(savedInstanceState);
    }

    /**
     * Releases the view first, then cancels any pending model request.
     */
    public void onDestroy() {
        if (view != null) {
            view.onDestroy();
        }
        if (model != null) {
            model.cancelRequest();
        }
    }

    /**
     * Only the message reaches the view; code is not used.
     */
    public void showError(String msg, int code) {
        if (view == null) {
            return;
        }
        view.onDataFailed(msg);
    }

    /**
     * Other data types are ignored, and code is not used.
     */
    public void showData(Object data, int code) {
        if (view == null) {
            return;
        }
        if (data instanceof GuessSizePageBean) {
            view.bindPageData((GuessSizePageBean) data);
        } else if (data instanceof GuessSizeGoData) {
            view.startFlip((GuessSizeGoData) data);
        }

    }

    public void resumeBanner() {
        if (view != null) {
            view.resumeBanner();
        }
    }

    public void resetCard() {
        if (view != null) {
            view.resetCard();
        }
    }
}

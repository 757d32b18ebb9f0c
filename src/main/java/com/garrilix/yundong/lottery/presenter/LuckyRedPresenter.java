/*
 * Presenter for the lucky red-packet game. It builds a LuckyRedView and a LuckyRedRequestModel
 * bound to itself, and sends page and draw requests with the session id stored under "sid".
 * showData binds a page bean, or handles a draw result and then requests the page again; showError
 * passes only the message to the view. The other methods forward auto-draw, banner, visibility and
 * lifecycle calls to the view when it exists.
 */
package com.garrilix.yundong.lottery.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.Bean.LuckyRedGoBean;
import com.garrilix.yundong.Bean.LuckyRedPageBean;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.listener.LuckyRedListener;
import com.garrilix.yundong.lottery.model.LuckyRedRequestModel;
import com.garrilix.yundong.lottery.view.LuckyRedView;

/**
 * 幸运红包
 */
public class LuckyRedPresenter {

    private LuckyRedView view;
    private Activity activity;
    private LuckyRedRequestModel model;

    /**
     * isFree is used only by the view.
     */
    public LuckyRedPresenter(Activity activity, LuckyRedListener listener, boolean isFree) {
        this.activity = activity;
        view = new LuckyRedView(activity, this, listener, isFree);
        model = new LuckyRedRequestModel(this);
    }

    /**
     * Marks auto click as ready before triggering it, so autoClick runs with the flag already
     * set.
     */
    public void resumeAutoDraw() {
        if (view != null) {
            view.setAutoClickReady(true);
            view.autoClick();
        }
    }
    public void requestBannerAd(){
        if(view!=null){
            view.requestBannerAd();
        }
    }
    public View getView() {
        if (view != null) {
            return view.getRootView();
        }
        return null;
    }

    /**
     * Skips when the activity or model is missing; the model answers through showData or
     * showError.
     */
    public void requestDraw() {
        if (activity == null || model == null) {
            return;
        }
        String sid = SpUtils.getString("sid", activity);
        model.requestDraw(sid);
    }

    /**
     * Also called after each draw result to refresh the page.
     */
    public void requestPage() {
        if (activity == null || model == null) {
            return;
        }
        String sid = SpUtils.getString("sid", activity);
        model.requestPage(sid);
    }

    /**
     * Uses the view built in the constructor.
     */
    public void restoreState(Bundle savedInstanceState) {
        view.onCreate(savedInstanceState);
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
        view.onDrawError(msg);
    }

    public void showData(Object data, int code) {
        if (view == null) {
            return;
        }
        // Any other data type is ignored, and code is not used.
        if (data instanceof LuckyRedPageBean) {
            view.bindPageBean((LuckyRedPageBean) data);
        } else if (data instanceof LuckyRedGoBean) {
            // After handling a draw result, the page is requested again to refresh the
            // view.
            view.handleGoBean((LuckyRedGoBean) data);
            requestPage();
        }
    }


    public void onVisible() {
        if (view != null) {
            view.onVisible();
        }
    }

    public void onInvisible() {
        if (view != null) {
            view.onInvisible();
        }
    }

    public void resumeBannerAutoPlay() {
        if (view != null) {
            view.resumeBannerAutoPlay();
        }
    }
}

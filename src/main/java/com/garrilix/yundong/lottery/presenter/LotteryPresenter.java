/*
 * Sits between the lottery wheel screen and its two network models. The constructor builds a
 * CircleLotteryView and two models, handing this presenter to each so they can call back. Requests
 * leave through requestPage and requestDraw, both using the "sid" value stored in SpUtils. Results
 * come back through the handleResult overloads and showMessage, which only forward to the view.
 * restoreState must run to build the view. onDestroy tears the view down and cancels both models'
 * requests.
 */
package com.garrilix.yundong.lottery.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.Bean.CircleLotteryPageData;
import com.garrilix.yundong.Bean.CircleLotteryResultData;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.listener.CircleLotteryListener;
import com.garrilix.yundong.lottery.model.CircleLotteryPageModel;
import com.garrilix.yundong.lottery.model.CircleLotteryResultModel;
import com.garrilix.yundong.lottery.view.CircleLotteryView;

/**
 * 大转盘抽奖
 */
public class LotteryPresenter {
    private Activity activity;
    private CircleLotteryView view;
    private CircleLotteryPageModel pageModel;
    private CircleLotteryResultModel resultModel;

    /**
     * The view is built first, and both models receive this presenter so their results return
     * through handleResult or showMessage.
     */
    public LotteryPresenter(Activity activity, boolean fromHome, CircleLotteryListener listener) {
        this.activity = activity;
        view = new CircleLotteryView(activity, fromHome, this, listener);
        pageModel = new CircleLotteryPageModel(this);
        resultModel = new CircleLotteryResultModel(this);
    }

    public void restoreState(Bundle savedInstanceState) {
        // The view builds its layout from the saved state first, and the page model then restores
        // its own state from the same bundle.
        view.onCreateView(savedInstanceState);
        pageModel.restoreState(savedInstanceState);
    }

    public View getView() {
        return view.getLotteryRoot();
    }

    //页面数据
    public void requestPage() {
        // Returns without a request when no activity was given, since the stored "sid" is read
        // through it.
        if (activity == null) return;
        pageModel.requestPage(SpUtils.getString("sid", activity));
    }

    //抽奖
    public void requestDraw() {
        if (activity == null) return;
        resultModel.requestResult(SpUtils.getString("sid", activity));
    }

    /**
     * Java picks this overload from the static type of data, and it is the page data only; the
     * code argument is not used.
     */
    public void handleResult(CircleLotteryPageData data, int code) {
        view.onPageDataLoaded(data);
    }

    /**
     * Draw result: the view gets the data before the wheel starts turning; code is not used here
     * either.
     */
    public void handleResult(CircleLotteryResultData data, int code) {
        view.onRotateBefore(data);
    }

    /**
     * Every error message goes to the view's onLoadError, whichever request failed; code is
     * ignored.
     */
    public void showMessage(String msg, int code) {
        view.onLoadError(msg);
    }

    //抽奖次数已用尽：提示并刷新页面
    public void refresh() {
        // The tip is shown before the page data is requested again, so it appears while the reload
        // is still running.
        view.showNoTimesTip();
        requestPage();
    }

    public void resumeAutoLottery() {
        view.resumeAutoLottery();
    }

    //appInstall 弹窗关闭后重新加载广告位
    public void loadBannerAd() {
        view.loadBannerAd();
    }

    public void startBanner() {
        view.startBanner();
    }

    public void stopBanner() {
        view.stopBanner();
    }

    public void onDestroy() {
        // The view is destroyed first, then the pending requests of both models are cancelled.
        view.onDestroyView();
        pageModel.cancelRequest();
        resultModel.cancelRequest();
    }

    public void setVisible() {
        view.setVisible();
    }

    public void onHide() {
        view.onHide();
    }
}

/*
 * Presenter for the lucky card-flip game. It builds a LuckyFlopView and a RecordRequestModel bound
 * to itself, and sends page and draw requests with the session id stored under "sid". A
 * LuckyFlopData result fills the page. A LuckyFlopInfoData draw result starts the card move and
 * then triggers a fresh page request, so the page reflects the draw. showInfo passes a draw result
 * to the view without that page refresh.
 */
package com.garrilix.yundong.lottery.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.yundong.Bean.LuckyFlopData;
import com.garrilix.yundong.Bean.LuckyFlopInfoData;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.listener.LuckyFlopListener;
import com.garrilix.yundong.lottery.model.RecordRequestModel;
import com.garrilix.yundong.lottery.view.LuckyFlopView;

/**
 * 幸运翻牌
 */
public class LuckyFlopPresenter {
    private LuckyFlopView view;
    /**
     * Created once in the constructor; onDestroy cancels its pending requests.
     */
    private final RecordRequestModel model;
    private Activity activity;

    public LuckyFlopPresenter(Activity activity, LuckyFlopListener listener) {
        this.activity = activity;
        view = new LuckyFlopView(activity, this, listener);
        model = new RecordRequestModel(this);
    }

    public void requestAdList() {
        if (view != null) {
            view.requestAdList();
        }
    }
    public View getView() {
        if (view != null) {
            return view.getRootView();
        }
        return null;
    }

    /**
     * Returns early without an activity; also called from showData after each draw result.
     */
    public void requestPage() {
        if (activity == null) {
            return;
        }
        String sid = SpUtils.getString("sid", activity);
        model.requestPage(sid);
    }

    /**
     * The clicked View is ignored; any click requests the draw with the stored session id.
     */
    public void requestDraw(View view) {
        if (activity == null) {
            return;
        }
        String sid = SpUtils.getString("sid", activity);
        model.requestDraw(sid);
    }

    /**
     * Uses the view built in the constructor.
     */
    public void restoreState(Bundle savedInstanceState) {
        view.createView(savedInstanceState);
    }

    public void onDestroy() {
        if (view != null) {
            view.releaseResources();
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
        view.onLoadFailed(msg);
    }

    public void showData(Object data, int code) {
        if (view == null) {
            return;
        }
        // Other data types are ignored, and code is not used.
        if (data instanceof LuckyFlopData) {
            view.showFlopData((LuckyFlopData) data);
        } else if (data instanceof LuckyFlopInfoData) {
            view.prepareCardMove((LuckyFlopInfoData) data);
            requestPage();//翻牌请求成功后，重新请求页面
        }
    }

    public void startBannerAutoPlay() {
        if (view != null) {
            view.startBannerAutoPlay();
        }
    }

    public void onResume() {

    }

    /**
     * Unlike a draw result through showData, this shows the info without requesting the page
     * again.
     */
    public void showInfo(LuckyFlopInfoData data) {
        if(view == null){
            return;
        }
        view.showFlopInfo(data);
    }
}

/*
 * Requests a page's ad slots, parses the reply into BannerAdInfoList, and reports the list or the
 * failure to a BannerAdListener. It follows the same pattern as the banner model.
 */
package com.garrilix.yundong.home.ad.model;

import com.google.gson.Gson;
import com.garrilix.yundong.Bean.BannerAdInfoList;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * 页面广告位 (Index/getPageAd): the ads configured for one page id.
 */
public class PageAdModel implements QdRequestManager.ResponseCallback {

    public BannerAdListener listener;
    public QdRequestManager api;

    public PageAdModel(BannerAdListener listener) {
        this.listener = listener;
        api = new QdRequestManager();
    }

    public void loadPageAds(String sid, String page) {
        api.getTypeUid(sid, page, this);
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        if (data == null || listener == null) {
            return;
        }
        Gson gson = new Gson();
        // Writing the generic reply back to JSON and parsing it again turns it into typed beans.
        BannerAdInfoList result = gson.fromJson(gson.toJson(data), BannerAdInfoList.class);
        // A null result or a missing list is dropped without any callback, the same as a null
        // reply.
        if (result != null && result.getList() != null) {
            listener.onBannerAdLoaded(result.getList());
        }
    }

    @Override
    public void onFailure(boolean serverError, int status, String msg) {
        Logger.error("PageAdModel", "status = " + status + " msg = " + msg);
        if (listener != null) {
            listener.onBannerAdError(status, msg);
        }
    }
}

/*
 * Requests the banners of one page and hands the parsed list to a BannerLoadListener. Failures are
 * logged and passed on with their status and message.
 */
package com.garrilix.yundong.home.ad.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garrilix.yundong.Bean.BannerBean;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.BannerLoadListener;
import com.garrilix.yundong.network.QdRequestManager;

import java.util.List;

/**
 * 轮播图 (Index/getBanner): the banners of one page id, answered as {list: [{url, photo}]}.
 */
public class BannerAdModel implements QdRequestManager.ResponseCallback {

    public BannerLoadListener listener;
    public QdRequestManager api;

    public BannerAdModel(BannerLoadListener listener) {
        this.listener = listener;
        api = new QdRequestManager();
    }

    public void loadBanners(String sid, String page) {
        api.postLimitedType(sid, page, this);
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        // With no data or no listener it returns silently, and neither listener method is called.
        if (data == null || listener == null) {
            return;
        }
        Gson gson = new Gson();
        // The reply arrives as a generic object, so it is turned into a JSON tree to read the
        // list. getAsJsonObject throws if the data is not a JSON object.
        JsonObject result = gson.toJsonTree(data).getAsJsonObject();
        // Without a list key the listener hears nothing, neither loaded nor error.
        if (result.has("list")) {
            // The TypeToken keeps the element type, so Gson builds BannerBean items instead of
            // maps.
            List<BannerBean> banners = gson.fromJson(result.get("list"), new TypeToken<List<BannerBean>>() {
            }.getType());
            listener.onBannerLoaded(banners);
        }
    }

    @Override
    public void onFailure(boolean serverError, int status, String msg) {
        Logger.error("BannerAdModel", "status = " + status + " msg = " + msg);
        if (listener != null) {
            listener.onBannerError(status, msg);
        }
    }
}

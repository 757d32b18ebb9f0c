/*
 * Sends ad show and click reports with the sid stored in shared preferences, using a new request
 * manager for each call. This model is its own callback: successes are ignored and failures are
 * logged.
 */
package com.garrilix.yundong.home.ad.model;

import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * Reports an ad show ("1") or click ("2") to Users/advert. Fire and forget: one instance is shared
 * by several view holders, so it keeps no state; failures are only logged.
 */
public class AdReportModel implements QdRequestManager.ResponseCallback {

    public void reportAdEvent(String adId, String platformName, String adType, String action, String ecpm) {
        String sid = SpUtils.getString("sid", AppApplication.getContext());
        // The three middle arguments are left null, and ecpm goes last.
        new QdRequestManager().postEvent(sid, adId, platformName, adType, action, null, null, null, this, ecpm);
    }

    @Override
    public void onSuccess(Object result, int status, String msg) {
    }

    @Override
    public void onFailure(boolean serverError, int status, String msg) {
        Logger.error("AdReportModel", "status = " + status + " msg = " + msg);
    }
}

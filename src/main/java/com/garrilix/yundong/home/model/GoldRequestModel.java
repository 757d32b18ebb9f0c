/*
 * requestGold stores the used time as a number and asks for the reward. The reply's gold and that
 * stored time go to showRewardGold. Parse errors and request failures both end in onLoadFail.
 */
package com.garrilix.yundong.home.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.network.QdRequestManager;

import org.json.JSONObject;

/**
 * Claims the app-usage reward ("应用时长换金币") and hands the granted gold to the presenter.
 */
public class GoldRequestModel implements QdRequestManager.ResponseCallback {
    static final String TAG = "GoldRequestModel";
    public NetSpeedPresenter presenter;
    public QdRequestManager network;
    /**
     * Written on each request and read on each reply, so if requests overlap, every reply sees the
     * latest value.
     */
    public int usedTime;

    public GoldRequestModel(NetSpeedPresenter presenter) {
        this.presenter = presenter;
        this.network = new QdRequestManager();
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        if (data == null || presenter == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(new Gson().toJson(data));
            // optDouble followed by the cast cuts off the fraction: gold 12.7 gives 12, and a
            // missing gold gives 0.
            int gold = (int) obj.optDouble("gold", 0);
            presenter.showRewardGold(gold, usedTime);
        } catch (Exception e) {
            // A JSON error is shown with a fixed retry message and the reply's status.
            presenter.onLoadFail("出现错误，稍后重试", status);
        }
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        Logger.error(TAG, "serverError = " + serverError + " errCode = " + errCode + " errMsg = " + errMsg);
        if (presenter != null) {
            presenter.onLoadFail(errMsg, errCode);
        }
    }

    public void requestGold(String useAppRewardGold, String usedTime, String packageName, String sid) {
        // An empty sid or a missing request manager drops the call silently, and usedTime keeps
        // its old value.
        if (network != null && !TextUtils.isEmpty(sid)) {
            // Parsed only for the reply; the original string goes to the server unchanged.
            this.usedTime = TextNumberUtil.parseInt(usedTime);
            network.getReward(useAppRewardGold, usedTime, packageName, sid, this);
        }
    }

    public void release() {
    }

    public void cancelRequest() {
        if (network != null) {
            network.cancelAll();
        }
    }
}

/*
 * Requests a gold reward and reports the outcome to a FetchGoldListener. fetchGold sends the
 * request only when both uid and oaid are non-empty. onSuccess reads gold and did from the
 * re-serialised reply, and onFailure maps two error codes to status words before passing on the
 * raw message. cancelRequest delegates to the request manager's cancelAll.
 */
package com.garrilix.yundong.home.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.network.QdRequestManager;

import org.json.JSONObject;

public class HomeMainRewardModel implements QdRequestManager.ResponseCallback {
    static final String TAG = "HomeMainRewardModel";
    public FetchGoldListener listener;
    public QdRequestManager network;

    public HomeMainRewardModel(FetchGoldListener listener) {
        this.listener = listener;
        network = new QdRequestManager();
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        if (listener != null) {
            // For code 302 or 301 the listener is called twice: first with done or close, then
            // again with errMsg below.
            if (errCode == 302) {
                listener.onFetchGoldFail("done");
            }
            if(errCode == 301) {
                listener.onFetchGoldFail("close");
                Logger.error(TAG, "限时任务时间没到  errCode = " + errCode + " errMsg = " + errMsg);
            }
            listener.onFetchGoldFail(errMsg);
        }
        Logger.error(TAG, "serverError = " + serverError + " errCode = " + errCode + " errMsg = " + errMsg);
    }

    @Override
    public void onSuccess(Object data, int errCode, String errMsg) {
        if(data == null || listener == null) {
            return;
        }
        try {
            String json = new Gson().toJson(data);
            Logger.error(TAG, "json = " + json);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JSONObject obj = new JSONObject(json);
            // Missing or JSON-null fields become empty strings instead of throwing.
            String gold = obj.isNull("gold") ? "" : obj.getString("gold");
            String did = obj.isNull("did") ? "" : obj.getString("did");
            Logger.error(TAG, "gold = " + gold + " did = " + did);
            if (listener != null) {
                // The parsed float is cast to int, which drops any fraction, so a parsed gold of
                // 12.9 arrives as 12.
                listener.onFetchGoldSuccess((int) TextNumberUtil.parseFloat(gold), did);
            }
        } catch (Exception ex) {
            // Any parse failure, such as a reply that is not a JSON object, is reported as a
            // generic retry message.
            if (listener != null) {
                listener.onFetchGoldFail("出现错误，稍后重试");
            }
            ex.printStackTrace();
        }
    }

    public void fetchGold(String uid, String oaid) {
        if(network != null) {
            // With an empty uid or oaid no request is sent and the listener hears nothing.
            if(!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(oaid)) {
                network.getGoldReward(uid, oaid, this);
            }
        }
    }

    public void onCreate(Bundle saveBundle) {

    }

    public void onDestroy() {

    }

    public void cancelRequest() {
        if(network != null) {
            network.cancelAll();
        }
    }
}

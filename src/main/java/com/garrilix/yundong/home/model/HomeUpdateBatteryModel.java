/*
 * Sends the charging reward claim and hands the reply to two presenters, with requestCode choosing
 * how the reply is read. For code 113 onSuccess reads gold, gvt and ad_gold; for code 116 it reads
 * gvt. In both cases it notifies the NetSpeedPresenter first and the HomeMainPresenterCallback
 * second. Replies under any other code are dropped. A parse error reports a fixed message to both
 * presenters under 113 but only to the NetSpeedPresenter under 116. Transport failures report
 * errMsg to both.
 */
package com.garrilix.yundong.home.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.presenter.HomeMainPresenterCallback;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.network.QdRequestManager;

import org.json.JSONObject;

public class HomeUpdateBatteryModel implements QdRequestManager.ResponseCallback {
    public NetSpeedPresenter presenter;
    public HomeMainPresenterCallback batteryPresenter;
    public int requestCode;
    public QdRequestManager network;

    public HomeUpdateBatteryModel(NetSpeedPresenter presenter, HomeMainPresenterCallback callback) {
        this.presenter = presenter;
        this.batteryPresenter = callback;
        network = new QdRequestManager();
    }

    @Override
    public void onSuccess(Object data, int errCode, String errMsg) {
        if(data == null) {
            return;
        }
        // requestCode is read when the reply arrives, not when the request was sent, so the branch
        // follows the last value stored.
        if(requestCode == 116) {
            try {
                // The reply object is serialised back to JSON so its fields can be read with
                // org.json.
                String json = new Gson().toJson(data);
                Logger.error("HomeUpdateBatteryInfoModel", "json = " + json);
                if(TextUtils.isEmpty(json)) {
                    return;
                }
                JSONObject object = new JSONObject(json);
                int gvt = 0;
                int recharge_process_reward = 0;
                // isNull is true both for an absent key and for a JSON null, so either case leaves
                // gvt at 0; a value that cannot be read as an int throws and goes to the catch.
                if(!object.isNull("gvt")) {
                    gvt = object.getInt("gvt");
                }
                if(!object.isNull("recharge_process_reward")) {
                    recharge_process_reward = object.getInt("recharge_process_reward");
                }
                Logger.error("HomeUpdateBatteryInfoModel", "gvt = " + gvt);

                if(presenter != null) {
                    presenter.refreshPage(gvt);
                }
                // The second presenter is optional, and the first has already been notified before
                // this check.
                if(batteryPresenter == null) {
                    return;
                }
                batteryPresenter.hideLoading(gvt);
            } catch (Exception e) {
                // In this branch only the NetSpeedPresenter hears of a parse error.
                if(presenter != null) {
                    presenter.onLoadFail("出现错误，稍后重试", requestCode);
                }
                e.printStackTrace();
            }
        }

        else if (requestCode == 113) {
            try {
                String json = new Gson().toJson(data);
                Logger.error("HomeUpdateBatteryInfoModel", "json = " + json);
                if(TextUtils.isEmpty(json)) {
                    return;
                }
                JSONObject object = new JSONObject(json);
                int gold = 0;
                int gvt = 0;
                // Stays an empty string when ad_gold is absent or null, while gold and gvt default
                // to 0.
                String ad_gold = "";
                if(!object.isNull("gold")) {
                    gold = object.getInt("gold");
                }

                if(!object.isNull("gvt")) {
                    gvt = object.getInt("gvt");
                }

                if(!object.isNull("ad_gold")) {
                    ad_gold = object.getString("ad_gold");
                }

                Logger.error("HomeUpdateBatteryInfoModel", "gold = " + gold + "--gvt = " +gvt + "--ad_gold = " + ad_gold);
                if(presenter != null) {
                    // The values from a successful reply go to onRequestError and showRequestError
                    // under those names.
                    presenter.onRequestError(gold, gvt, ad_gold);
                }
                if(batteryPresenter == null) {
                    return;
                }
                batteryPresenter.showRequestError(gold, gvt, ad_gold);
            } catch (Exception e) {
                // Unlike the 116 branch, a parse error here reaches both presenters with the same
                // fixed message and code 113.
                if(presenter != null) {
                    presenter.onLoadFail("出现错误，稍后重试", requestCode);
                }
                if(batteryPresenter != null) {
                    batteryPresenter.showLoadError("出现错误，稍后重试", requestCode);
                }
                e.printStackTrace();
            }
        }


    }


    /**
     * 领取充电奖励: claims the gold the charging pool holds; the reply takes the 113 branch.
     */
    public void requestPowerUpReward(String uid, String gold) {
        // onFailure also reports this field, so a failed claim reaches both presenters with code
        // 113.
        requestCode = 113;
        if (network != null) {
            network.getRechargeReward(uid, gold, this);
        }
    }

    public void onDestroy() {

    }

    public void onCreate(Bundle bundle) {

    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        // Both presenters get the transport error text, each with the code stored at send time.
        if (presenter != null) {
            presenter.onLoadFail(errMsg, requestCode);
        }
        if(batteryPresenter != null) {
            batteryPresenter.showLoadError(errMsg, requestCode);
        }
    }

    /**
     * Cancels only requests made through this model's own manager.
     */
    public void cancelRequest() {
        if(network != null) {
            network.cancelAll();
        }
    }
}

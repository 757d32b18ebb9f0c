/*
 * Requests a gold reward for a task through QdRequestManager and turns the reply into
 * FetchGoldListener calls. requestAddGold passes this object as the callback, so the answer comes
 * back through onSuccess or onFailure to the listener given at construction. A successful body is
 * serialized with Gson and reparsed as a JSONObject so the optional gold and did fields can be
 * read by name. On failure, codes 302 and 301 become the fixed strings "done" and "close", and any
 * other code forwards the server message.
 */
package com.garrilix.yundong.dialog.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.network.QdRequestManager;

import org.json.JSONObject;

/**
 * 领取金币事件 Model
 */

public class AddGoldModel implements QdRequestManager.ResponseCallback {

    private QdRequestManager api;
    private FetchGoldListener listener;

    public AddGoldModel(FetchGoldListener listener) {
        api = new QdRequestManager();
        this.listener = listener;
    }

    @Override
    public void onFailure(boolean serverError, int code, String message) {
        // With no listener the result is only logged; the log below runs in every case, so each
        // failure stays visible.
        if (listener != null) {
            // Codes 302 and 301 replace the server text with fixed keys the listener can match on;
            // for example, code 302 with message "x" delivers "done", not "x".
            if (code == 302) {
                listener.onFetchGoldFail("done");
            } else if (code == 301) {
                listener.onFetchGoldFail("close");/*不在限时任务时间范围内*/
                Logger.error("AddGoldModel", "限时任务时间没到  errCode = " + code+" errMsg = "+message) ;
            } else {
                listener.onFetchGoldFail(message);
            }
        }
        Logger.error("AddGoldModel", "serverError = " + serverError+" errCode = " + code+" errMsg = "+message) ;
    }

    @Override
    public void onSuccess(Object object, int code, String message) {
        // A null body returns without calling the listener, so neither success nor failure is
        // reported.
        if (object == null) {
            return;
        }
        try {
            // The runtime type of the response object is not known here, so it is turned back into
            // JSON text and read field by field.
            String jsonString = new Gson().toJson(object);
            Logger.error("AddGoldModel", "json = " + jsonString);
            if (TextUtils.isEmpty(jsonString)) return;
            JSONObject jsonObject = new JSONObject(jsonString);
            String did = "";
            // A missing or null field keeps its default (gold 0, did empty); a gold value that is
            // not an int makes getInt throw, and the catch reports that as a failure.
            int gold = 0;
            if (!jsonObject.isNull("gold")) {
                gold = jsonObject.getInt("gold");
            }
            if (!jsonObject.isNull("did")) {
                did = jsonObject.getString("did");
            }
            Logger.error("AddGoldModel", "gold = " + gold + " did = " + did);
            if (listener != null) {
                listener.onFetchGoldSuccess(gold, did);
            }
        } catch (Exception e) {
            // Any parsing problem reaches the listener as one generic retry message, not as the
            // exception text.
            if (listener != null) {
                listener.onFetchGoldFail("出现错误，稍后重试");
            }
            e.printStackTrace();
        }
    }

    /**
     * 获取元宝
     *
     * @param did
     * @param id
     * @param task_name
     * @param date
     * @param log_id
     * @param name
     */
    public void requestAddGold(String did, String id, String task_name, String date, String log_id, String name) {
        // The constructor always creates api, so this check matters only if the field is cleared
        // later.
        if (api != null) {
            api.addGold(did, id, task_name, date, log_id, name, this);
        }
    }
}

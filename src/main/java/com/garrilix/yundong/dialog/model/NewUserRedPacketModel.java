/*
 * Opens a new-user red packet by packet id and reports the amount to a FetchGoldListener.
 * requestRedPacket registers this object as the callback. onSuccess reserializes the reply with
 * Gson, reads hongbao_gold as a string and converts it with TextNumberUtil.parseInt. onFailure
 * forwards the server message unchanged, with none of the code mapping that AddGoldModel applies.
 */
package com.garrilix.yundong.dialog.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.network.QdRequestManager;

import org.json.JSONObject;

/**
 * 开红包
 */

public class NewUserRedPacketModel implements QdRequestManager.ResponseCallback {
    private QdRequestManager api;
    private FetchGoldListener listener;

    public NewUserRedPacketModel(FetchGoldListener listener) {
        api = new QdRequestManager();
        this.listener = listener;
    }

    //请求开红包
    public void requestRedPacket(String pckId) {
        if (api != null) {
            api.requestNewUserRedPacket(pckId, this);
        }
    }

    @Override
    public void onSuccess(Object object, int code, String message) {
        // A null body returns silently, so the listener receives no call at all.
        if (object == null) {
            return;
        }
        try {
            String jsonString = new Gson().toJson(object);
            Logger.error("RequestNewUserRedPacketModel", "json = " + jsonString);
            if (TextUtils.isEmpty(jsonString)) return;
            JSONObject jsonObject = new JSONObject(jsonString);
            // The field is read as a string, so either a number or a text value passes this step,
            // and a missing or null field stays "0".
            String gold = "0";
            if (!jsonObject.isNull("hongbao_gold")) {
                gold = jsonObject.getString("hongbao_gold");
            }
            Logger.error("RequestNewUserRedPacketModel", "gold = " + gold);
            if (listener != null) {
                // Unlike AddGoldModel, which passes the did field, this passes the response
                // message in the second argument, so listeners get a different kind of value in
                // that slot.
                listener.onFetchGoldSuccess(TextNumberUtil.parseInt(gold), message);
            }

        } catch (Exception e) {
            // JSON errors and any exception from the conversion above become the same generic
            // retry message.
            if (listener != null) {
                listener.onFetchGoldFail("出现错误，稍后重试");
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(boolean serverError, int code, String message) {
        if (listener != null) {
            listener.onFetchGoldFail(message);
        }
        Logger.error("RequestNewUserRedPacketModel", "serverError = " + serverError+" errCode = " + code+" errMsg = "+message) ;
    }
}

/*
 * Fetches the app config, stores it as the static appConfig that all callers read, then tells the
 * listener. A parsed answer replaces appConfig as a whole. A user with a uid is also written as
 * "sid" to shared preferences and to AppApplication.sid, so both places hold the same value.
 * Nothing is cleared on failure, so callers keep the last good config or the empty default.
 */
package com.garrilix.yundong.home.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.network.QdRequestManager;

/**
 * 系统配置 (Index/appConfig). The config answer also carries the user, whose uid becomes the sid
 * every later request sends. Listeners treat onReply as the success path and onRequestFailed as the
 * failure path.
 */
public class AppConfigModel implements QdRequestManager.ResponseCallback {

    /**
     * Never null: callers read it without a check before the first answer arrives.
     */
    public static AppConfigBean appConfig = new AppConfigBean();

    public MessageListener listener;
    public QdRequestManager api;

    public AppConfigModel(MessageListener listener) {
        this.listener = listener;
        api = new QdRequestManager();
    }

    public void loadConfig(String sid) {
        api.postOptionalUid(sid, this);
    }

    /**
     * Stops the requests of this model's own request manager.
     */
    public void cancelRequest() {
        if (api != null) {
            api.cancelAll();
        }
    }

    @Override
    public void onSuccess(Object data, int status, String msg) {
        if (data != null) {
            Gson gson = new Gson();
            // Writing the generic reply back to JSON and parsing it again turns it into
            // AppConfigBean.
            AppConfigBean config = gson.fromJson(gson.toJson(data), AppConfigBean.class);
            if (config != null) {
                appConfig = config;
                // 保存用户id
                if (config.getUserData() != null && !TextUtils.isEmpty(config.getUserData().getUid())) {
                    // Reached only when the uid is non-empty, so a missing or empty uid leaves the
                    // stored sid unchanged.
                    SpHelper.getInstance(AppApplication.getContext()).putString("sid", config.getUserData().getUid());
                    AppApplication.sid = config.getUserData().getUid();
                }
            }
        }
        Logger.error("AppConfigModel", "onSuccess status = " + status);
        // onReply runs on every success, even when the data was null and appConfig did not change.
        if (listener != null) {
            listener.onReply(status, msg);
        }
    }

    @Override
    public void onFailure(boolean serverError, int status, String msg) {
        Logger.error("AppConfigModel", "onFailure status = " + status + " msg = " + msg);
        if (listener != null) {
            listener.onRequestFailed(msg);
        }
    }
}

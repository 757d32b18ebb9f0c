/*
 * Runs the home page: it builds the view, a list model, a header task model and a reward model,
 * and sends requests keyed by the "sid" string kept in SpUtils preferences. refreshData loads the
 * "home" list when a sid is stored; otherwise it falls back to loadUserInfo, which asks
 * AppConfigModel for the config. onReply then calls refreshData(2). The isLoading flag is shared
 * by refreshData, showData and showLoadError, and it keeps a second list request from starting
 * while one is open. Task clicks go to the reward model, which holds the FetchGoldListener passed
 * in.
 */
package com.garrilix.yundong.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.model.HomeMainModel;
import com.garrilix.yundong.home.model.HomeMainRewardModel;
import com.garrilix.yundong.home.model.MainHeaderTaskModel2;
import com.garrilix.yundong.home.view.HomeMainView;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.MessageListener;
import com.garrilix.yundong.listener.SettingListener;

import java.util.List;

public class HomeMainPresenter implements MessageListener {
    /**
     * Built on the first loadUserInfo call that passes the click-interval check, then reused; it
     * is null before that.
     */
    public AppConfigModel homeModel;
    public Context context;
    public HomeMainView view;
    public HomeMainRewardModel taskModel;
    public HomeMainModel dataModel;

    /**
     * Sent as the page-size argument with every home list request.
     */
    public int pageSize = 2;


    /**
     * Set by refreshData and cleared by showData or showLoadError, or at once when no sid is stored
     * and only the config is loaded; while set, later refreshes are skipped.
     */
    public boolean isLoading;

    public HomeMainPresenter(Context context, FetchGoldListener rewardListener, SettingListener settingListener) {
        this.context = context;
        view = new HomeMainView(context, this, settingListener);
        dataModel = new HomeMainModel(this);
        // The header task model gets this presenter but is not kept in a field.
        new MainHeaderTaskModel2(this);
        taskModel = new HomeMainRewardModel(rewardListener);
    }

    /**
     * 点击了某个任务
     * @param eventId
     */
    public void onTaskClick(String eventId) {
        // Nothing is sent when no sid is stored or taskModel is null.
        String sid = SpUtils.getString("sid", context);
        if (taskModel != null && !TextUtils.isEmpty(sid)) {
            taskModel.fetchGold(sid, eventId);
        }
    }

    public final void loadUserInfo() {
        // When ClickIntervalUtils refuses, no config request goes out. So a refreshData call that
        // reaches here because no sid is stored ends up sending nothing at all.
        if (!ClickIntervalUtils.allowActionU()) {
            return;
        }
        if (homeModel == null) {
            homeModel = new AppConfigModel(this);
        }
        String sid = SpUtils.getString("sid", context);
        homeModel.loadConfig(sid);
    }


    /**
     * A null context counts as destroyed; a context that is not an Activity always counts as
     * alive.
     */
    public final boolean isActivityDestroyed(){
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        }
        return false;
    }


    @Override
    public void onReply(int requestType, String msg) {
        if (isActivityDestroyed()){
            return;
        }
        Logger.error("HomeMainPresenter", "onSuccess  msg = " + msg);
        // The config answer (and with it the sid) triggers a reload with request type 2, unless
        // isLoading is still set, in which case the reload is skipped.
        refreshData(2);

    }

    /**
     * Only the list reaches the view; workName is not used.
     */
    public void showHeaderTasks(List<MainHeaderTaskBean> supportList, String workName) {
        if (view == null) {
            return;
        }
        view.onHeaderTaskSuccess(supportList);
    }

    public void showLoadError(String msg, int requestType) {
        // Cleared before the view check, so a null view cannot leave refreshData blocked.
        isLoading = false;
        if (view == null) {
            return;
        }
        view.onLoadDataFail(msg);
    }

    public void showData(List<Object> data, int requestType) {
        isLoading = false;
        if (view == null) {
            return;
        }
        view.onLoadDataSuccess(data);
    }

    @Override
    public void onRequestFailed(String msg) {
        // Only logged; isLoading is left as it is.
        Logger.error("HomeMainPresenter", "onSuccess  errMsg = " + msg);
    }


    /**
     * 刷新界面
     * @param requestType
     */
    public void refreshData(int requestType) {
        // Example: with two calls in a row, the first sets isLoading and sends the request, while
        // the second returns here until showData or showLoadError runs.
        if (context == null || isLoading) {
            return;
        }
        isLoading = true;
        Logger.error("HomeMainPresenter", "onRefresh  requestType = " + requestType);
        String sid = SpUtils.getString("sid", context);
        if (!TextUtils.isEmpty(sid)) {
            dataModel.loadData(sid, "home", requestType, pageSize);
        } else {
            // No data request is sent, so nothing else clears the flag; the config reply reloads.
            isLoading = false;
            loadUserInfo();
        }


    }



}

/*
 * Runs the "mine" page: it builds a view, a MeModel and a reward model, passes lifecycle calls on
 * to them, and hands load results to the view through showData and showLoadError. refreshData asks
 * MeModel for the "mine" data with the stored sid. reportEvent sends an event id to the reward
 * model only when a sid is stored.
 */
package com.garrilix.yundong.home.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.home.model.HomeMainRewardModel;
import com.garrilix.yundong.home.model.MeModel;
import com.garrilix.yundong.home.view.HomeMeView;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.SettingListener;

import java.util.List;

public class MePresenter {
    public MeModel meModel;
    public Context context;
    public HomeMeView view;
    public HomeMainRewardModel netModel;

    public MePresenter(Context context, SettingListener settingListener, FetchGoldListener rewardListener) {
        this.context = context;

        view = new HomeMeView(context, this, settingListener);
        meModel = new MeModel(this);

        // The reward model holds the FetchGoldListener from the constructor, not this presenter.
        netModel = new HomeMainRewardModel(rewardListener);


    }

    public void reportEvent(String id) {
        String sid = SpUtils.getString("sid", context);
        if (netModel != null && !TextUtils.isEmpty(sid)) {
            netModel.fetchGold(sid, id);
        }
    }


    public View getView() {
        // Returns null when there is no view.
        return view == null ? null : view.getView();
    }

    /**
     * No null checks here; the view and both models are created in the constructor.
     */
    public void onCreate(Bundle savedInstanceState) {
        view.onCreate(savedInstanceState);
        meModel.onCreate(savedInstanceState);
        netModel.onCreate(savedInstanceState);

    }



    /**
     * Stops the view first, then cancels the open requests of both models.
     */
    public void onDestroy() {
        if (view != null) {
            view.onDestroy();
        }
        if (meModel != null) {
            meModel.cancelRequest();
        }
        if (netModel != null) {
            netModel.cancelRequest();
        }
    }


    public void showLoadError(String msg, int requestType) {
        view.onLoadDataFail(msg);
    }

    /**
     * requestType is not used; the list goes to the view as given.
     */
    public void showData(List<Object> list, int requestType) {
        view.onLoadDataSuccess(list);
    }

    /**
     * currentPage is only logged. The request always uses the "mine" key and type 2, and the sid
     * is sent even when it is empty.
     */
    public void refreshData(int currentPage) {
        if (context == null) {
            return;
        }
        Logger.error("HomeMePresenter", "onRefresh  currentPage = " + currentPage);
        String sid = SpUtils.getString("sid", context);
        meModel.loadData(sid, "mine", 2);

    }

    public void onStart() {

    }

    /**
     * On pause both models get their onDestroy call; cancelling their requests is left to
     * onDestroy.
     */
    public void onPause() {
        if (view != null) {
            view.onPause();
        }
        if (meModel != null) {
            meModel.onDestroy();
        }
        if (netModel != null) {
            netModel.onDestroy();
        }

    }

    public void onResume() {
        if (view != null) {
            view.onResume();
        }
    }

    public void onSettingClick() {
        if (view != null) {
            view.onSettingClick();
        }
    }
}

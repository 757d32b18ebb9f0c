/*
 * Owns the charging page's view and two models, and acts as the callback for both. A successful
 * task-list reply draws the page and only then loads the header tasks, so the header request
 * always follows the page. The task list and sign-in share one request manager. onDestroy releases
 * the view and cancels all three request sources. The empty callback methods do nothing on this
 * page.
 */
package com.garrilix.yundong.home.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Bean.PowerUpRewardBean;
import com.garrilix.yundong.Bean.SignRewardBean;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.home.model.HomeBatteryChangeModel;
import com.garrilix.yundong.home.model.HomeUpdateBatteryModel;
import com.garrilix.yundong.home.model.MainHeaderTaskModel;
import com.garrilix.yundong.home.view.BatteryChangeNewView;
import com.garrilix.yundong.listener.FlowExchangeListener;
import com.garrilix.yundong.network.QdRequestManager;

import java.util.List;

/**
 * The charging page's presenter (充电赚), the HomeMainPresenterCallback that BatteryChangeNewView and
 * HomeUpdateBatteryModel call: showLoading loads the page (Index/taskList type 1) and then its header
 * tasks, showMessage claims the charging pool, showSignResult claims the sign-in day.
 */
public class BatteryChangePresenter extends HomeMainPresenterCallback implements QdRequestManager.ResponseCallback {
    public Context context;
    public BatteryChangeNewView view;
    public HomeUpdateBatteryModel rewardModel;
    public MainHeaderTaskModel headerModel;
    /**
     * Shared by the task-list and sign-in requests, so the single cancelAll in onDestroy stops
     * both.
     */
    public QdRequestManager network = new QdRequestManager();

    public BatteryChangePresenter(Context context, FlowExchangeListener listener) {
        this.context = context;
        view = new BatteryChangeNewView(context, this, listener);
        // Both models get a null presenter, so their replies reach this object only.
        rewardModel = new HomeUpdateBatteryModel(null, this);
        headerModel = new MainHeaderTaskModel(null, this);
    }

    /**
     * Read again on every request, so a sid saved after construction is still used.
     */
    public String sid() {
        return SpUtils.getString("sid", context);
    }

    @Override
    public void showLoading(int requestType) {
        // requestType is ignored; every call asks for task list type "1".
        network.requestTaskList(sid(), "1", this);
    }

    @Override
    public void onSuccess(Object data, int errCode, String errMsg) {
        // The reply is written back to JSON for parseTaskList; a null reply becomes the text null.
        view.showPageView(HomeBatteryChangeModel.parseTaskList(new Gson().toJson(data)));
        // Runs only after a successful page load.
        headerModel.loadTasks(sid());
    }

    @Override
    public void onFailure(boolean serverError, int errCode, String errMsg) {
        view.onLoadDataFail(errMsg);
    }

    @Override
    public void hideLoading(int requestType) {
    }

    @Override
    public void showHeaderTasks(List<MainHeaderTaskBean> eventList, String workName) {
        view.onHeaderTaskSuccess(eventList);
    }

    /**
     * The pool's gold, after the reward video.
     */
    @Override
    public void showMessage(String gold) {
        // The gold text is sent as is, and the reply comes back through showRequestError.
        rewardModel.requestPowerUpReward(sid(), gold);
    }

    /**
     * HomeUpdateBatteryModel's 113 reply: the gold granted.
     */
    @Override
    public void showRequestError(int gold, int gvt, String adGold) {
        PowerUpRewardBean bean = new PowerUpRewardBean();
        // Only gold is shown; gvt and adGold are dropped. For example, 30 becomes "30".
        bean.setGold(gold + "");
        view.powerUpRewardSuccess(bean);
    }

    @Override
    public void showLoadError(String msg, int requestType) {
        view.onExchangeFail(msg);
    }

    @Override
    public void showData(Object data, int requestType) {
    }

    @Override
    public void showSignResult(HomeMainSignBean signBean) {
        // The day is sent as text, for example day 3 becomes "3".
        network.getSignReward(sid(), signBean.getDay() + "", new QdRequestManager.ResponseCallback() {
            @Override
            public void onSuccess(Object data, int errCode, String errMsg) {
                // Only a SignRewardBean reply reaches the view; any other data is dropped without
                // a message.
                if (data instanceof SignRewardBean) {
                    view.signSuccess((SignRewardBean) data);
                }
            }

            @Override
            public void onFailure(boolean serverError, int errCode, String errMsg) {
                view.onExchangeFail(errMsg);
            }
        });
    }

    public void onDestroy() {
        // Releases the view, then cancels every request this presenter and its models can start.
        view.onDestroy();
        network.cancelAll();
        rewardModel.cancelRequest();
        headerModel.cancelRequest();
    }
}

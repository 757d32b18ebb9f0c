/*
 * Runs the network-speed home tab. It builds one view and several models, most of them given this
 * presenter, and offers request methods that read the stored sid plus callback methods that
 * forward results to the view. loadPageData loads the tab list; onLoadSuccess shows it and, 300 ms
 * later, refreshUserInfo asks rewardModel for the task list. Sign, step and flow rewards go
 * through signModel, app-use reports through taskModel, and event gold through appModel. Lifecycle
 * calls fan out to the view and models.
 */
package com.garrilix.yundong.home.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garrilix.yundong.Bean.FlowExchangeBean;
import com.garrilix.yundong.Bean.FlowNetEvent;
import com.garrilix.yundong.Bean.FlowRewardBean;
import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;
import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Bean.SignRewardBean;
import com.garrilix.yundong.Bean.StepRewardBean;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.home.model.ExchangeModel;
import com.garrilix.yundong.home.model.GoldRequestModel;
import com.garrilix.yundong.home.model.HomeBatteryChangeModel;
import com.garrilix.yundong.home.model.HomeMainRewardModel;
import com.garrilix.yundong.home.model.HomeNetFlowModel;
import com.garrilix.yundong.home.model.HomeUpdateBatteryModel;
import com.garrilix.yundong.home.model.HomeUpdateFlowModel;
import com.garrilix.yundong.home.model.MainHeaderTaskModel;
import com.garrilix.yundong.home.view.HomeNetSpeedNewView;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.HomeListener;
import com.garrilix.yundong.listener.ValueListener;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import java.util.List;

public class NetSpeedPresenter {
    /**
     * Static, so shared by every instance; it starts empty and is set only by loadPageData.
     */
    public static String currentSid = "";
    public ExchangeModel exchangeModel;
    public HomeBatteryChangeModel flowLoadModel;
    public HomeUpdateBatteryModel signRewardModel;
    public MainHeaderTaskModel rewardModel;
    public HomeNetSpeedNewView view;
    public HomeNetFlowModel signModel;
    public GoldRequestModel taskModel;
    public HomeUpdateFlowModel flowModel;
    public HomeMainRewardModel appModel;
    public Context context;
    /**
     * Null until setCountdownListener is called; while null, startCountdown does nothing.
     */
    public ValueListener countdownListener;

    public NetSpeedPresenter(Context context, HomeListener eventListener, FetchGoldListener rewardListener) {
        this.context = context;
        view = new HomeNetSpeedNewView(context, this, eventListener);
        flowLoadModel = new HomeBatteryChangeModel(this);
        exchangeModel = new ExchangeModel(this, null);

        rewardModel = new MainHeaderTaskModel(this, null);

        signRewardModel = new HomeUpdateBatteryModel(this, null);
        signModel = new HomeNetFlowModel(this);
        taskModel = new GoldRequestModel(this);

        flowModel = new HomeUpdateFlowModel(this);

        // Unlike the other models, this one gets the FetchGoldListener rather than this presenter.
        appModel = new HomeMainRewardModel(rewardListener);




    }

    /**
     * 上报签到
     */
    public void requestSign(HomeMainSignBean signBean) {
        if (signModel != null) {
            String sid = SpUtils.getString("sid", context);

            // signBean must not be null; its day number is sent as a string, and the sid is sent
            // even when empty.
            signModel.fetchSignReward(sid, signBean.getDay() + "");
        }
    }
    public void onSignSuccess(SignRewardBean rewardBean) {
        if (view != null) {
            view.signSuccess(rewardBean);
        }
    }

    /**
     * 领取步数奖励
     */
    public void claimStepReward(String steps) {
        if (signModel != null) {
            String sid = SpUtils.getString("sid", context);
            signModel.fetchStepReward(sid, steps);
        }
    }
    public void onStepRewardSuccess(StepRewardBean bean) {
        if (view != null) {
            view.stepRewardSuccess(bean);
        }
    }

    public void updateFlow(long hasUsedMobileFlow, long hasUsedWifiFlow) {
        if (context == null) {
            return;
        }
        Logger.debug("HomeNetSpeedPresenter", "updateFlow mobile = " + hasUsedMobileFlow + " wifi = " + hasUsedWifiFlow);
        String sid = SpUtils.getString("sid", context);
        // flowModel is not null-checked; it is created in the constructor.
        flowModel.requestUpdateFlow(sid, hasUsedMobileFlow, hasUsedWifiFlow);
    }



    /**
     * A null context counts as destroyed; a context that is not an Activity always counts as
     * alive.
     */
    public final boolean isActivityDestroyed() {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        }
        return false;
    }

    public void loadPageData(int currentTab) {
        if (context == null || flowLoadModel == null) {
            return;
        }
        Logger.debug("HomeNetSpeedPresenter", "---loadPageData----- requestType = " + currentTab);
        // Stores the sid in the static field before the request, so other code reading currentSid
        // sees the value of the latest page load.
        currentSid = SpUtils.getString("sid", context);
        flowLoadModel.loadHomeList(currentSid, currentTab);

    }

    public void reportAppUsage(HomeMainAppTaskInfo appTaskInfo) {
        if (taskModel != null) {
            String sid = SpUtils.getString("sid", context);
            // appTaskInfo must not be null. The reward gold, the used time as a string and the
            // package name are sent with the sid.
            taskModel.requestGold(appTaskInfo.getUseAppRewardGold(), appTaskInfo.getmUsedTime() + "", appTaskInfo.getmPackageName(), sid);
        }
    }

    public void loadUserInfo(String flag) {
        String sid = SpUtils.getString("sid", context);
        // Skipped when no sid is stored; flag is passed on as the event id for fetchGold.
        if (appModel != null && !TextUtils.isEmpty(sid)) {
            appModel.fetchGold(sid, flag);
        }
    }

    public void refreshPage(int currentPage) {
        if (view == null) {
            return;
        }
        if (isActivityDestroyed()) {
            return;
        }
    }


    public void claimFlowReward(String gold){
        if (signModel != null) {
            String sid = SpUtils.getString("sid", context);
            signModel.fetchFlowReward(sid, gold);
        }
    }

    public void onFlowReward(FlowRewardBean flowRewardBean) {
        if (view != null) {
            view.flowRewardSuccess(flowRewardBean);
        }
        // Both counters are reset with typed zeros, a double for the gold and a long for the
        // count, so readers must use the same types. The zeroed FlowNetEvent then tells any
        // EventBus subscriber that the counters were cleared.
        com.orhanobut.hawk.Hawk.put("KEY_FLOW_REWARD_GOLD", 0d);
        com.orhanobut.hawk.Hawk.put("KEY_FLOW_COUNT", 0L);
        FlowNetEvent flowNetEvent = new FlowNetEvent(0, 0, 0, 0, false);
        org.greenrobot.eventbus.EventBus.getDefault().post(flowNetEvent);
    }

    /**
     * No null checks. signModel, taskModel and appModel get no creation call here.
     */
    public void  onCreate(Bundle savedInstanceState) {
        view.onCreate(savedInstanceState);
        flowLoadModel.onCreate(savedInstanceState);

        exchangeModel.init(savedInstanceState);

        rewardModel.init(savedInstanceState);

        signRewardModel.onCreate(savedInstanceState);

        flowModel.onCreate(savedInstanceState);
    }



    public View getView() {
        return view == null ? null : view.getView();
    }

    /**
     * Stops the view, then cancels the open requests of the models listed below.
     */
    public void onDestroy() {
        if (view != null) {
            view.onDestroy();
        }
        if (flowLoadModel != null) {
            flowLoadModel.cancelRequest();

        }
        if (signRewardModel != null) {
            signRewardModel.cancelRequest();
        }

        if (exchangeModel != null) {
            exchangeModel.cancelRequest();
        }

        if (rewardModel != null) {
            rewardModel.cancelRequest();
        }



        if (flowModel != null) {
            flowModel.cancelRequest();
        }

        if (taskModel!=null){
            taskModel.cancelRequest();
        }

    }

    public void onExchangeFail(String msg) {
        if (view != null) {
            view.onExchangeFail(msg);
        }
    }

    public void onExchangeSuccess(Object o) {
        // Throws ClassCastException when o is not a FlowExchangeBean; null passes the cast and
        // reaches the view.
        FlowExchangeBean bean = (FlowExchangeBean) o;
        if (view != null) {
            view.onExchangeSuccess(bean);
        }
    }


    public void onHeaderTaskSuccess(List<MainHeaderTaskBean> supportList, String workName) {
        if (view == null) {
            return;
        }
        view.onHeaderTaskSuccess(supportList);
    }

    public void onInvisible() {
        if (view != null) {
            view.onInvisible();
        }
    }


    public void onLoadFail(String msg, int requestType) {
        if (view == null) {
            return;
        }
        if (isActivityDestroyed()) {
            return;
        }
        view.onLoadDataFail(msg);
    }

    /**
     * The result type picks the display: a List goes to showUserInfo, a FlowExchangeBean to
     * showNetFlow, and anything else shows nothing. Either way, the task reload below is still
     * scheduled.
     */
    public void onLoadSuccess(Object list, int requestType) {
        if (view == null) {
            return;
        }
        if (isActivityDestroyed()) {
            return;
        }

        if (list instanceof List){
            view.showUserInfo((List) list);
        } else if (list instanceof FlowExchangeBean) {
            view.showNetFlow((FlowExchangeBean) list);
        }

        // Runs 300 ms later through MainThreadPoster. refreshUserInfo checks only context and
        // rewardModel, not whether the activity has closed in the meantime.
        MainThreadPoster.executeDelayed(new NamedRunnable() {
            @Override
            public void run() {
                refreshUserInfo();
            }
        }, 300);
    }

    public void refreshUserInfo(){
        if (context != null && rewardModel != null) {
            String sid = SpUtils.getString("sid", context);
            rewardModel.loadTasks(sid);
        }
    }

    public void onRequestError(int errorResult, int requestType, String url) {
        if (view == null) {
            return;
        }
        if (isActivityDestroyed()) {
            return;
        }
    }

    /**
     * On pause the models get onDestroy or release; cancelling their requests is left to
     * onDestroy.
     */
    public void onPause() {
        if (view != null) {
            view.onPause();
        }
        if (flowLoadModel != null) {
            flowLoadModel.onDestroy();
        }
        if (signRewardModel != null) {
            signRewardModel.onDestroy();
        }
        if (exchangeModel != null) {
            exchangeModel.release();
        }
        if (rewardModel != null) {
            rewardModel.release();
        }
        if (flowModel != null) {
            flowModel.onDestroy();
        }
        if (taskModel != null) {
            taskModel.release();
        }

    }

    public void startCountdown(int time, int id) {
        if (countdownListener != null) {
            // Converts seconds to milliseconds as a long, e.g. time 5 gives 5000. The long literal
            // keeps large values from overflowing int.
            countdownListener.onValue((time) * 1000L, id);
        }
    }

    public void onStart() {

    }

    public void onResume() {
        if (view != null) {
            view.onResume();
        }
    }

    public void onStop() {
        if (view != null) {
            view.onStop();
        }
    }

    public void onFocusChanged(boolean hasFocus) {

    }


    /**
     * Only the gold amount reaches the view; secondsInWork is not used.
     */
    public void showRewardGold(int loadRewardGold, int secondsInWork) {
        if (view != null) {
            view.showUseAppRewardGold(loadRewardGold);
        }
    }


    public void onVisible() {
        if (view != null) {
            view.onVisible();
        }
    }

    public void setCountdownListener(ValueListener countdownListener) {
        this.countdownListener = countdownListener;
    }
}

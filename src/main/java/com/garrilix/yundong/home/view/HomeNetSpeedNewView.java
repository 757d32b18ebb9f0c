/*
 * Builds and drives a home-screen list of reward tasks, a step count and network-flow data, acting
 * as a controller that owns an inflated layout rather than being a View itself. The host calls
 * onCreate first. It registers with EventBus, inflates the layout, wires the adapter, registers a
 * connectivity receiver, binds PollingService and the step service, and asks the presenter for the
 * first page. The presenter answers through showUserInfo or onLoadDataFail, and showUserInfo
 * rebuilds mItems in a fixed order with the header at index 0. EventBus handlers, two Timers (a 3
 * s step poll and a 1.1 s video countdown) and header-task updates then patch items in place on
 * the main thread. Item binders report user actions through the implemented listener interfaces,
 * which are forwarded to HomeListener; onDestroy undoes the registrations, bindings and timers.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.FlowExchangeBean;
import com.garrilix.yundong.Bean.FlowNetEvent;
import com.garrilix.yundong.Bean.FlowRewardBean;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeLotteryTask;
import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;
import com.garrilix.yundong.Bean.HomeMainAppTaskServerInfo;
import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.HomeMainUserDataBean;
import com.garrilix.yundong.Bean.HomeMainUserInfo;
import com.garrilix.yundong.Bean.HomeMeDivider;
import com.garrilix.yundong.Bean.HomeSignTask;
import com.garrilix.yundong.Bean.HomeTaskCategoryTitle;
import com.garrilix.yundong.Bean.HomeWifi;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Bean.SettingStepChangeEvent;
import com.garrilix.yundong.Bean.SignRewardBean;
import com.garrilix.yundong.Bean.StepRewardBean;
import com.garrilix.yundong.Bean.VideoTaskInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.DeviceInfoUtil;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.View.DelayHandler;
import com.garrilix.yundong.app.use.statistic.domain.AppUsageManager;
import com.garrilix.yundong.base.PullRefreshLayout;
import com.garrilix.yundong.base.XLinearLayoutManager;
import com.garrilix.yundong.battery.receiver.NetworkChangingReceiver;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.AppRewardListener;
import com.garrilix.yundong.listener.SignClickListener;
import com.garrilix.yundong.listener.HomeSignListener;
import com.garrilix.yundong.listener.HomeListener;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.netspeed.controller.NetworkFlowManager;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;
import com.today.step.lib.TodayStepService;
import com.today.step.lib.ISportStepInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the binder and refresh callbacks so that the item view binders, the pull-to-refresh
 * layout and the handler all call back into this one object, which then forwards most events to
 * the HomeListener given at construction.
 */
public class HomeNetSpeedNewView implements DelayHandler.HandlerCallback, PullRefreshLayout.OnRefreshListener, FetchGoldListener, AppRewardListener, SignClickListener, HomeSignListener {

    /**
     * Message code posted by sendMessage to the DelayHandler.
     */
    private static int REFRESH_VIEW_STATUS_MESSAGE = 10001;
    private final Context mContext;

    private RelativeLayout mRootView;
    private RecyclerView mRecyclerView;
    private MultiTypeAdapter mAdapter;
    private XLinearLayoutManager mLayoutManager;
    private TextView mEmptyData;
    private ProgressBar mProgressBar;
    private PullRefreshLayout mPullRefreshLayout;

    /**
     * Set true by onLoadDataFail and false by showUserInfo; onResume reads it to retry a full page
     * load once after a failed load.
     */
    private boolean needLoading;
    private String TAG = "HomeNetSpeedNewView";
    /**
     * Delivers its messages to handleMsg, because this object is passed as its callback.
     */
    private final DelayHandler mHandler = new DelayHandler(this);
    /**
     * Reused list instance handed to the adapter; after a successful load index 0 holds the header
     * HomeMainUserInfo, which onFlowNetEvent and onGoldUpdateEvent depend on when they patch row
     * 0.
     */
    private List<Object> mItems = new ArrayList<>();
    private NetworkChangingReceiver mNetworkChangingReceiver;
    private NetSpeedPresenter mPresenter;
    /**
     * Set when PollingService binds and cleared on disconnect, so every use of it is guarded by a
     * null check.
     */
    private PollingService mService;
    private ServiceConnection mConn;
    private ServiceConnection mStepConn;
    private HomeListener mListener;

    /**
     * Header from the latest showUserInfo call, kept so setFlowData and onHeaderTaskSuccess can
     * reach it without searching mItems.
     */
    private HomeMainUserInfo mHomeMainUserInfo;
    /**
     * Guards startTime and startStepTime against scheduling a second Timer; onStopTimer cancels
     * the timers but leaves these flags set, so later start calls return early.
     */
    private boolean isStartTime;
    private boolean isStartStepTime;
    /**
     * Latest step count read from the step service; copied into the header on every rebuild and by
     * updateStepCount.
     */
    private int mStepSum;
    private AppUsageManager mUseTimeDataManager;
    /**
     * Minimum app-use time passed to AppUsageManager and to each app task; it starts at 1 and is
     * replaced only by a positive server value, so a server value of 0 keeps 1 while 5 sets 5.
     */
    private int mMiniTime = 1;
    /**
     * Sum of use_time over the server's already-used app list, for example 120 and 30 give 150; it
     * is reset to 0 before each sum.
     */
    private int mCountUseAppTime;
    private ISportStepInterface iSportStepInterface;
    private Timer mTimer;
    private Timer mStepTimer;
    private FloatAdPresenter mBxmFloatAdPresenter;
    private int mUpdateFlawCount;

    /**
     * Only stores its arguments; nothing is inflated until onCreate, so getView returns null
     * before then.
     */
    public HomeNetSpeedNewView(Context context, NetSpeedPresenter presenter, HomeListener listener) {
        this.mContext = context;
        mPresenter = presenter;
        mListener = listener;
    }

    /**
     * These show and hide helpers check for null so they can run before initView has found the
     * views or after onCreate returned early.
     */
    private void showEmptyView() {
        if (mEmptyData != null) {
            mEmptyData.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (mEmptyData != null) {
            mEmptyData.setVisibility(View.GONE);
        }
    }

    private void showLoadView() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoadView() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps whatever list is already shown and turns on the empty view only when the adapter holds
     * no items, so a failed refresh over loaded data leaves that data visible.
     */
    public void onLoadDataFail(String errMsg) {
        Logger.debug(TAG, errMsg);
        needLoading = true;
        hideLoadView();
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }

        if (mAdapter != null) {
            if (mAdapter.getItems() == null || mAdapter.getItems().isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    /**
     * Expects the header HomeMainUserInfo at index 0 with other task objects after it; when the
     * header or its data is missing it shows the empty view and returns before touching mItems, so
     * the previous list stays in place.
     */
    public void showUserInfo(List<Object> items) {
        hideLoadView();
        needLoading = false;
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }

        if (mAdapter != null) {
            if (items != null && !items.isEmpty()) {
                if (items.get(0) == null || !(items.get(0) instanceof HomeMainUserInfo)) {
                    showEmptyView();
                    return;
                }
                mHomeMainUserInfo = (HomeMainUserInfo) items.get(0);
                HomeMainUserDataBean data = mHomeMainUserInfo.getData();
                if (data == null) {
                    showEmptyView();
                    return;
                }

                if (data.getUse_app_time() > 0) {
                    mMiniTime = data.getUse_app_time();
                }

                // Does nothing while PollingService is not yet bound; onServiceConnected calls
                // setFlowData again, so the limits arrive whichever happens first.
                setFlowData();
                // Today's mobile and Wi-Fi usage is reported with every page load.
                updateFlow();

                // After the first setItems the adapter holds this same list, so it is cleared and
                // refilled in one main-thread pass before notifyDataSetChanged.
                mItems.clear();
                //签到
                if (!data.isSigned_finish()) {
                    //false代表可以签
                    if (data.getDaily_gold() != null && !data.getDaily_gold().isEmpty()) {
                        // A sign task is attached only when signing is not finished and the daily
                        // gold list is non-empty; otherwise no sign task is set here.
                        HomeSignTask task = new HomeSignTask();
                        task.setSign_title(data.getSign_title());
                        task.setSign_hot(data.getSign_hot());
                        task.setList(data.getDaily_gold());
                        task.setAdWord(data.getAd_word());
                        mHomeMainUserInfo.setHomeSignTask(task);
                    }
                }

                // Stamps the current step count on the new header so a rebuild does not show a
                // stale or zero value.
                mHomeMainUserInfo.setStepSum(mStepSum);
                mItems.add(mHomeMainUserInfo);

                //添加lottery
                if (data.getLottery() != null) {
                    mItems.add(data.getLottery());
                }

                //wifi任务
                for (int i = 1; i < items.size(); i++) {
                    Object o = items.get(i);
                    if (o instanceof HomeWifi) {
                        mItems.add(o);
                        break;
                    }
                }

                //视频任务
                for (int i = 1; i < items.size(); i++) {
                    Object o = items.get(i);
                    if (o instanceof VideoTaskInfo) {
                        mItems.add(o);
                        VideoTaskInfo obj = (VideoTaskInfo) o;
                        // The countdown is started only when remaining time is above 1, so a task
                        // with remain_time 1 gets no timer here; startTime also ignores repeat
                        // calls.
                        if (obj.getData() != null && obj.getData().getRemain_time() > 1) {
                            startTime();
                        }
                        break;
                    }
                }

                //任务推荐title
                for (int i = 1; i < items.size(); i++) {
                    Object o = items.get(i);
                    if (o instanceof HomeTaskCategoryTitle) {
                        mItems.add(o);
                        break;
                    }
                }

                //任务推荐
                for (int i = 1; i < items.size(); i++) {
                    Object o = items.get(i);
                    if (o instanceof HomeImageTask) {
                        mItems.add(o);
                        break;
                    }
                }

                //添加应用任务title
                if (data.getUse_app_list() != null) {
                    // An app-task title row is always added, using the server's task name when an
                    // app list was sent and a fixed default text when it was not.
                    HomeTaskCategoryTitle mTitle = new HomeTaskCategoryTitle();
                    mTitle.setData(new HomeTaskCategoryTitle.DataBean(data.getUse_app_list().getTask_name()));
                    mTitle.getData().setIcon(true);
                    mItems.add(mTitle);
                } else {
                    HomeTaskCategoryTitle mTitle = new HomeTaskCategoryTitle();
                    mTitle.setData(new HomeTaskCategoryTitle.DataBean("应用时长换金币"));
                    mTitle.getData().setIcon(true);
                    mItems.add(mTitle);
                }

                //应用任务
                boolean hasPermission = DeviceInfoUtil.hasUsageStatsPermission(mContext);

                // The local usage list is built when usage access is granted. It is also built
                // when the server sent no app list or an empty one. Otherwise the server's list is
                // shown as is, with the first-auth flag applied to every entry. With no permission
                // and a null server list from getList(), the else branch shows no app tasks.
                if (hasPermission || data.getUse_app_list() == null || (data.getUse_app_list().getList() != null && data.getUse_app_list().getList().isEmpty())) {
                    List<HomeMainAppTaskInfo> taskInfos = null;

                    if (mUseTimeDataManager != null) {
                        // refreshData must run before sortTaskInfos so the sorted list reflects
                        // the current usage window and mMiniTime.
                        mUseTimeDataManager.refreshData(0, mMiniTime);
                        taskInfos = mUseTimeDataManager.sortTaskInfos();
                    }
                    if (taskInfos != null && !taskInfos.isEmpty()) {
                        List<HomeMainAppTaskServerInfo> use_app_list = data.getAlready_use_app_list();
                        // Reset before summing so repeated loads do not add onto the previous
                        // total.
                        mCountUseAppTime = 0;
                        if (use_app_list != null && !use_app_list.isEmpty()) {
                            for (HomeMainAppTaskServerInfo serverInfo : use_app_list) {
                                mCountUseAppTime = mCountUseAppTime + serverInfo.getUse_time();
                            }

                        }

                        // Each local entry takes gold and used time from the first server entry
                        // with the same package name; unmatched entries keep their local values
                        // but still receive the shared totals and limits set below.
                        for (HomeMainAppTaskInfo appTaskInfo : taskInfos) {
                            if (use_app_list != null && !use_app_list.isEmpty()) {
                                for (HomeMainAppTaskServerInfo serverInfo : use_app_list) {
                                    if (appTaskInfo.getmPackageName().equals(serverInfo.getPkgname())) {
                                        appTaskInfo.setTotal_gold(serverInfo.getGold());
                                        appTaskInfo.setAlreadyUsedTime(serverInfo.getUse_time());
                                        appTaskInfo.setLast_gold(serverInfo.getLast_gold());
                                        break;
                                    }
                                }
                            }
                            appTaskInfo.setCountUseAppTime(mCountUseAppTime);
                            appTaskInfo.setAppSecondGold(data.getUse_app_gold());
                            appTaskInfo.setAppMaxTime(data.getUse_app_max_time());
                            appTaskInfo.setAppMiniTime(mMiniTime);
                        }
                        mItems.addAll(taskInfos);
                    }
                } else {
                    // Server list path: the entries are shown as sent, with only the first-auth
                    // flag changed.
                    List<HomeMainAppTaskInfo> list = data.getUse_app_list().getList();
                    if (list != null && !list.isEmpty()) {
                        for (HomeMainAppTaskInfo info : list) {
                            info.setAlready(data.isApp_first_auth());
                        }
                        mItems.addAll(list);
                    }
                }

                hideEmptyView();
                mAdapter.setItems(mItems);
                mAdapter.notifyDataSetChanged();

            } else if (mAdapter.getItems().isEmpty()) {
                showEmptyView();
            }
        }
    }

    /**
     * Requests mode 2, the same mode onAutoRefresh uses; pull-to-refresh in onRefresh requests
     * mode 1.
     */
    private void loadAllPageData() {
        if (mPresenter == null) return;
        mPresenter.loadPageData(2);
    }

    public View getView() {
        return mRootView;
    }

    @Override
    public void handleMsg(Message msg) {
        if (mContext == null || mHandler == null) {
            return;
        }

        switch (msg.what) {
            default:
                break;
        }
    }

    /**
     * Removes every pending message and callback first, so at most one delayed message is queued
     * and each call restarts the delay.
     */
    private void sendMessage(long delay) {
        if (mContext != null && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(REFRESH_VIEW_STATUS_MESSAGE, delay);
        }
    }

    /**
     * Needs mRootView, so it runs only from onCreate after inflation; the float ad presenter
     * exists only when the context is an Activity, and otherwise the header binder receives null.
     */
    private void initView() {
        if (mContext instanceof Activity) {
            mBxmFloatAdPresenter = new FloatAdPresenter((Activity) mContext);
        }

        mAdapter = new MultiTypeAdapter();
        //顶部区域
        mAdapter.register(HomeMainUserInfo.class, new MainStepFlowTopItemViewBinder(mContext, this, mBxmFloatAdPresenter));
        //Lottery
        mAdapter.register(HomeLotteryTask.class, new HomeFlowLotteryItemViewBinder());
        //图片任务
        mAdapter.register(HomeImageTask.class, new HorizontalImageViewBinder());
        //分割线
        mAdapter.register(HomeMeDivider.class, new HomeWhiteDividerItemViewBinder());
        //任务分类标题
        HomeFlowTaskCategoryItemViewBinder taskCategoryItemViewBinder = new HomeFlowTaskCategoryItemViewBinder();
        mAdapter.register(HomeTaskCategoryTitle.class, taskCategoryItemViewBinder);

        //App任务列表
        HomeFlowAppTaskItemViewBinder mHomeFlowAppTaskItemViewBinder =
                new HomeFlowAppTaskItemViewBinder(this);
        mAdapter.register(HomeMainAppTaskInfo.class, mHomeFlowAppTaskItemViewBinder);
        //WifiViewBinder
        mAdapter.register(HomeWifi.class, new WifiViewBinder());
        //视频任务
        mAdapter.register(VideoTaskInfo.class, new VideoTaskItemViewBinder());

        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mEmptyData = mRootView.findViewById(R.id.empty_view);
        mProgressBar = mRootView.findViewById(R.id.loading_bar);
        mPullRefreshLayout = mRootView.findViewById(R.id.pull_refresh_layout);
        mLayoutManager = new XLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Without an item animator, the once-a-second notifyItemChanged calls from the countdown
        // timer redraw rows without RecyclerView's change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);

        // Tapping the empty view retries the full load, but only when
        // ClickIntervalUtils.allowStepCount() returns true.
        mEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickIntervalUtils.allowStepCount()) {
                    onAutoRefresh();
                }
            }
        });

        mPullRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Pull gesture handler; the spinner it shows is stopped later by showUserInfo or
     * onLoadDataFail.
     */
    @Override
    public void onRefresh() {
        if (mPresenter == null) return;
        mPresenter.loadPageData(1);
    }

    /**
     * 自动刷新
     */
    public void onAutoRefresh() {
        hideLoadView();
        hideEmptyView();
        if (mPresenter == null) return;
        mPresenter.loadPageData(2);
    }

    public void showUseAppRewardGold(int userGold) {
        if (mListener != null) {
            mListener.onAppRewardGold(userGold);
        }
    }

    /**
     * Passes the server's maximum flow gold, flow seconds and flow kilobytes to the bound service;
     * it is called both after a load and on service connect, so bind order and load order do not
     * matter.
     */
    private void setFlowData() {
        if (mService != null && mHomeMainUserInfo != null && mHomeMainUserInfo.getData() != null) {
            mService.setFlowData(mHomeMainUserInfo.getData().getFlow_max_gold(),
                    mHomeMainUserInfo.getData().getFlow_second(),
                    mHomeMainUserInfo.getData().getFlow_kb());
        }
    }

    private void updateFlow() {
        if (mPresenter == null) return;
        // This passes today's mobile and Wi-Fi bytes to the presenter, which computes the reward
        // update from them.
        long flowBytes = NetworkFlowManager.getInstance().getTodayRxBytes(mContext);
        long totalFlowBytes = NetworkFlowManager.getInstance().getUserTodayRxBytes();
        mPresenter.updateFlow(flowBytes, totalFlowBytes);
    }

    /**
     * Opens the system details screen for this app's package; mContext is cast to Activity, and
     * the result comes back to that Activity with request code 123.
     */
    private void showDialogTipUserGoToAppSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", AppApplication.getAppContext().getPackageName(), null));
        ((Activity) mContext).startActivityForResult(intent, 123);
    }

    /**
     * Refreshes the usage statistics only; the list is not rebuilt until the next showUserInfo.
     */
    public void onVisible() {
        if (mUseTimeDataManager != null) {
            mUseTimeDataManager.refreshData(0, mMiniTime);
        }
    }

    /**
     * Clears the flag before loading so each failure yields one retry on resume rather than one on
     * every resume.
     */
    public void onResume() {
        if (needLoading) {
            needLoading = false;
            loadAllPageData();
        }
    }

    public void onPause() {

    }

    public void onInvisible() {
    }

    public void onStop() {
    }

    /**
     * Cancels and purges each Timer and drops the reference; a cancelled Timer cannot be
     * rescheduled, so a new one would be needed to count again.
     */
    public void onStopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

        if (mStepTimer != null) {
            mStepTimer.cancel();
            mStepTimer.purge();
            mStepTimer = null;
        }
    }

    /**
     * Undoes onCreate in turn: receiver, handler messages, EventBus, both service bindings, then
     * the timers.
     */
    public void onDestroy() {
        unregisterReceiver();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // This balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (mContext != null) {
            mContext.unbindService(mConn);
            if (mStepConn != null) {
                mContext.unbindService(mStepConn);
            }
        }
        onStopTimer();
    }

    /**
     * Switches flow counting off in the service before the listener handles the claim;
     * flowRewardSuccess later calls startFlow to switch it back on.
     */
    @Override
    public void flowReward(String success) {
        if (mService != null) {
            mService.setFlowEnabled(false);
        }
        if (mListener != null) {
            mListener.onFlowRewardClaim(success);
        }
    }

    @Override
    public void stepReward(String success) {
        if (mListener != null) {
            mListener.onStepRewardClaim(success);
        }
    }

    /**
     * Forwards the gold to the host and logs the server message with the amount.
     */
    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        if (mListener != null) {
            mListener.onGoldFetched(gold);
        }
        Logger.error(TAG, "msg = " + msg + " gold = " + gold);
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        Logger.error(TAG, "errMsg = " + errMsg);
    }


    /**
     * A null info or the single package name literal below goes to onAppTaskClaim; every other
     * task goes to onAppTaskDone.
     */
    @Override
    public void useAppReward(HomeMainAppTaskInfo info) {

        //首次授权奖励任务走单独的回调
        if (info != null && !"com.garrilix.liuliang.shoucishouquanjiangli".equals(info.getmPackageName())) {
            if (mListener != null) {
                mListener.onAppTaskDone(info);
            }
        } else {
            if (mListener != null) {
                mListener.onAppTaskClaim(info);
            }
        }

    }

    @Override
    public void clickSign(HomeMainSignBean bean) {
        if (mListener != null) {
            mListener.onSignBeanSelected(bean);
        }
    }

    /**
     * Delivered on the main thread; it patches the header's flow fields in place and redraws only
     * row 0, and it is ignored before the first load or when row 0 is not the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlowNetEvent(FlowNetEvent event) {

        Logger.error(TAG, "onFlowNetEvent");
        if (event == null) return;
        if (mItems == null || mItems.isEmpty()) return;

        Object o = mItems.get(0);
        if (o instanceof HomeMainUserInfo) {
            HomeMainUserDataBean dataBean = ((HomeMainUserInfo) o).getData();
            if (dataBean != null) {
                dataBean.setFlowNetCount(event.getFlowNetCount());
                dataBean.setFlowRewardGoldCount(event.getFlowRewardGoldCount());
                dataBean.setAddGold(event.getAddGold());
                dataBean.setFull(event.isFull());

            } else {
                return;
            }
            if (mAdapter != null) {
                Logger.error(TAG, "onFlowNetEvent notifyItemChanged 0");
                mAdapter.notifyItemChanged(0);
            }
        }

    }

    /**
     * Takes the gold from the Hawk key KEY_USER_GOLD instead of the event, parsed from its "0"
     * default when the key is absent, then redraws row 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (mItems == null || mItems.isEmpty()) return;

        Object o = mItems.get(0);
        if (o instanceof HomeMainUserInfo) {
            HomeMainUserDataBean dataBean = ((HomeMainUserInfo) o).getData();
            if (dataBean != null) {
                dataBean.setGold(TextNumberUtil.parseInt(Hawk.get("KEY_USER_GOLD", "0")));
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(0);
                }
            }
        }

    }

    /**
     * Sets the header task list on the stored header object; that object is also mItems[0] after a
     * normal load, so redrawing row 0 shows it.
     */
    public void onHeaderTaskSuccess(List<MainHeaderTaskBean> beanList) {
        if (beanList == null || mHomeMainUserInfo == null) return;

        mHomeMainUserInfo.setTaskBeanList(beanList);
        mAdapter.notifyItemChanged(0);
    }

    /**
     * A null receiver field means nothing is registered, so repeat calls do nothing; exceptions
     * from the platform are caught and printed.
     */
    private void unregisterReceiver() {
        try {
            if (mNetworkChangingReceiver != null && mContext != null) {
                mContext.unregisterReceiver(mNetworkChangingReceiver);
                mNetworkChangingReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers only when no receiver is held, which keeps a second call from registering twice;
     * it listens for connectivity changes.
     */
    private void registerReceiver() {
        try {
            if (mNetworkChangingReceiver == null && mContext != null) {
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                mNetworkChangingReceiver = new NetworkChangingReceiver();
                mContext.registerReceiver(mNetworkChangingReceiver, mFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingStepChangeEvent(SettingStepChangeEvent event) {
        if (event == null) {
            return;
        }
        updateStepCount();
    }


    /**
     * Order matters: EventBus first so early events reach this object, inflation before initView,
     * the service bindings before the page load so flow data can be pushed once both are ready.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mContext == null) {
            return;
        }
        EventBus.getDefault().register(this);
        // Inflated with no parent, so the host attaches the root through getView.
        mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.home_net_change_view_new, null);
        mUseTimeDataManager = AppUsageManager.getInstance(mContext.getApplicationContext());
        initView();
        registerReceiver();

        Intent intent = new Intent(mContext, PollingService.class);
        // The polling connection is created once and reused; onDestroy unbinds this same instance.
        if (mConn == null) {
            mConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    PollingService.LocalBinder binder = (PollingService.LocalBinder) service;
                    mService = binder.getService();
                    setFlowData();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mService = null;
                }
            };
        }
        mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);

        initStep();

        ClickIntervalUtils.allowRefreshHomeNet();
        loadAllPageData();
    }

    @Override
    public void showSignInDialog(HomeSignTask signTask) {
        if (mListener != null) {
            mListener.showSignInDialog(signTask);
        }
    }

    /**
     * Starts the step service with a notification flag read from Hawk (default true), ignoring any
     * start failure, then binds it; on connect it reads the current count, updates the header and
     * starts the 3 s poll.
     */
    private void initStep() {
        com.today.step.lib.TodayStepManager.init(AppApplication.getApplication());
        Intent intent = new Intent(mContext, TodayStepService.class);
        boolean showNotification = Hawk.get("KEY_SHOW_NOTIFICATION_BAR", true);
        intent.putExtra("enableNotification", showNotification);
        try {
            mContext.startService(intent);
        } catch (Exception ignored) {

        }
        mStepConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    updateStepCount();

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                Logger.debug(TAG, "----initStep----onServiceConnected 服务已启动");
                startStepTime();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        mContext.bindService(intent, mStepConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * A Timer thread fires at once and then every 3000 ms, but the work is posted to the main
     * thread so mItems and the adapter are touched only there; the header is redrawn only when the
     * count changed.
     */
    public void startStepTime() {

        if (isStartStepTime) return;
        Logger.debug(TAG, "countdown== startStepTime");
        isStartStepTime = true;

        mStepTimer = new Timer();
        mStepTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainThreadPoster.postOnMain(new NamedRunnable() {
                    @Override
                    public void run() {
                        //开始获取步数统计
                        if (iSportStepInterface != null) {
                            int step = 0;
                            try {
                                step = iSportStepInterface.getCurrentTimeSportStep();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            Logger.debug(TAG, "----initStep----onServiceConnected step = " + step);
                            if (mStepSum != step) {
                                mStepSum = step;
                                updateStepCount();
                            }
                        }
                    }
                });
            }
        }, 0, 3000);
    }

    /**
     * Scans every item rather than assuming index 0, redrawing each header it finds.
     */
    private void updateStepCount() {
        Logger.debug(TAG, "----initStep----onServiceConnected mStepSum = +" + mStepSum);
        if (mAdapter != null && mItems != null && !mItems.isEmpty()) {
            for (int i = 0; i < mItems.size(); i++) {
                Object object = mItems.get(i);
                if (object instanceof HomeMainUserInfo) {
                    ((HomeMainUserInfo) object).setStepSum(mStepSum);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Every 1100 ms it takes 1 off each video task with time left and redraws that row; from 3 the
     * value goes 2, 1, 0 in about 3.3 s and then stays at 0 while the timer keeps running until
     * onStopTimer.
     */
    public void startTime() {
        if (isStartTime) return;
        Logger.debug(TAG, "countdown== startTime");
        isStartTime = true;

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainThreadPoster.postOnMain(new NamedRunnable() {
                    @Override
                    public void run() {
                        if (mAdapter == null) {
                            return;
                        }
                        if (mItems == null || mItems.isEmpty()) {
                            return;
                        }

                        for (int i = 0; i < mItems.size(); i++) {
                            Object o = mItems.get(i);
                            if (o != null && o instanceof VideoTaskInfo && ((VideoTaskInfo) o).getData() != null) {
                                VideoTaskInfo info = (VideoTaskInfo) o;
                                // Tasks without data are skipped, as in showUserInfo.
                                int time = info.getData().getRemain_time();
                                if (time > 0) {
                                    time -= 1;
                                    info.getData().setRemain_time(time);
                                    mAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1100);
    }

    /**
     * Sets type 1 when the flow amount is positive and 3 otherwise; onExchangeSuccess uses 2 and
     * onExchangeFail uses 4, all reported through onFlowSuccess.
     */
    public void showNetFlow(FlowExchangeBean info) {
        if (mListener != null) {
            if (info.getFlow() > 0) {
                info.setType(1);
            } else {
                info.setType(3);
            }
            mListener.onFlowSuccess(info);
        }
    }

    /**
     * Builds a fresh bean carrying only the type and message, since a failed exchange has no
     * server bean to pass.
     */
    public void onExchangeFail(String msg) {
        if (mListener != null) {
            FlowExchangeBean info = new FlowExchangeBean();
            info.setType(4);
            info.setMsg(msg);
            mListener.onFlowSuccess(info);
        }
    }

    public void onExchangeSuccess(FlowExchangeBean info) {
        if (mListener != null) {
            info.setType(2);
            mListener.onFlowSuccess(info);
        }
    }

    /**
     * Sign results pass true as the second argument of onFlowResult, while flow and step results
     * pass false.
     */
    public void signSuccess(SignRewardBean info) {
        if (mListener != null) {
            mListener.onFlowResult(info.getGold(), true);
        }
    }

    /**
     * Resumes flow counting in the service after a successful claim, undoing the pause done in
     * flowReward.
     */
    public void flowRewardSuccess(FlowRewardBean info) {
        if (mListener != null) {
            mListener.onFlowResult(info.getGold(), false);
        }

        if (mService != null) {
            mService.startFlow();
        }

    }

    /**
     * Converts the gold value to a String to match the onFlowResult signature used by the other
     * result methods.
     */
    public void stepRewardSuccess(StepRewardBean info) {
        if (mListener != null) {
            mListener.onFlowResult(info.getGold() + "", false);
        }
    }

    @Override
    public void openPermissions() {
        if (mListener != null) {
            mListener.openPermissions();
        }
    }
}

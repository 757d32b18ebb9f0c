/*
 * Builds and drives a home-screen panel: a pull-to-refresh RecyclerView with a multi-type adapter,
 * filled with whatever list is passed to showPageView after the presenter is asked to load.
 * onCreate must run first, because it inflates the root view, creates the adapter, and registers
 * with EventBus, a battery broadcast receiver and a bound PollingService; onDestroy releases them.
 * When the first list item is a HomeMainUserInfo, it acts as a shared header that the battery,
 * gold and recharge event handlers change in place before refreshing position 0. Sign and power-up
 * clicks store a pending value and launch a rewarded video; a later video-close or continue event
 * releases that value. Two Timers count task and video countdowns down on the main thread.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.BatteryChangeEvent;
import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.Bean.FlowExchangeBean;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeLotteryTask;
import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;
import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.HomeMainUserDataBean;
import com.garrilix.yundong.Bean.HomeMainUserInfo;
import com.garrilix.yundong.Bean.HomeMeDivider;
import com.garrilix.yundong.Bean.HomeSignTask;
import com.garrilix.yundong.Bean.HomeTask;
import com.garrilix.yundong.Bean.HomeTaskCategoryTitle;
import com.garrilix.yundong.Bean.HomeWifi;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Bean.PowerGoldEvent;
import com.garrilix.yundong.Bean.PowerUpRewardBean;
import com.garrilix.yundong.Bean.SignRewardBean;
import com.garrilix.yundong.Bean.TaskContinueEvent;
import com.garrilix.yundong.Bean.VideoTaskInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.View.DelayHandler;
import com.garrilix.yundong.base.PullRefreshLayout;
import com.garrilix.yundong.base.XLinearLayoutManager;
import com.garrilix.yundong.battery.receiver.BatteryChangingReceiver;
import com.garrilix.yundong.home.presenter.HomeMainPresenterCallback;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.listener.AppRewardListener;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.FlowExchangeListener;
import com.garrilix.yundong.listener.PowerUpListener;
import com.garrilix.yundong.listener.SettingListener;
import com.garrilix.yundong.listener.SignClickListener;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for its own adapter rows (sign, power-up, gold fetching) and for
 * pull-to-refresh, and forwards gold and exchange results to the FlowExchangeListener passed in.
 */
public class BatteryChangeNewView implements DelayHandler.HandlerCallback, PullRefreshLayout.OnRefreshListener, FetchGoldListener, AppRewardListener, SignClickListener, PowerUpListener, SettingListener {

    /**
     * Message id that sendMessage queues on mHandler after clearing anything already pending.
     */
    private static int REFRESH_VIEW_STATUS_MESSAGE = 10001;
    private HomeMainPresenterCallback mPresenter;
    private String TAG = BatteryChangeNewView.class.getSimpleName();
    /**
     * Created with this class as its callback, so messages it delivers arrive in handleMsg.
     */
    private final DelayHandler mHandler = new DelayHandler(this);
    private RelativeLayout mRootView;
    private final Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Set by onLoadDataFail and cleared by showPageView, so the next onResume after a failed load
     * retries exactly once.
     */
    private boolean needLoading;
    private TextView mEmptyData;
    private ProgressBar mProgressBar;
    private MultiTypeAdapter mAdapter;
    private XLinearLayoutManager mLayoutManager;
    private BatteryChangingReceiver mBatteryChangingReceiver;
    /**
     * The one list instance given to the adapter; it is cleared and refilled, never replaced, so
     * the timers and event handlers index the same rows the adapter is showing.
     */
    private List<Object> mItems = new ArrayList<>();
    private PullRefreshLayout mPullRefreshLayout;
    /**
     * Header taken from the last successful load; it is the same object as mItems.get(0) at that
     * point.
     */
    private HomeMainUserInfo mHomeMainUserInfo;
    private ServiceConnection mConn;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so every use checks for
     * null first.
     */
    private PollingService mService;
    private FloatAdPresenter mBxmFloatAdPresenter;
    private FloatAdPresenter mTaDobberPresenter;
    private Timer mTimer;
    private Timer mVideoTimer;

    private FlowExchangeListener mListener;
    /**
     * Set on the first call to startTime so later calls return without creating a second Timer;
     * startVideoTime uses isStartVideoTime the same way.
     */
    private boolean isStartTime;
    private boolean isStartVideoTime;
    /**
     * Pending sign and pending power-up values waiting for a video close or continue event; when
     * both are set, sign is handled first and only one is used per event.
     */
    private HomeMainSignBean mSignBean;
    private String mPowerUpRewardGold;

    public BatteryChangeNewView(Context context, HomeMainPresenterCallback presenter, FlowExchangeListener listener) {
        this.mContext = context;
        this.mPresenter = presenter;
        this.mListener = listener;
    }

    /**
     * 隐藏空数据view
     */
    private void hideEmptyView() {
        if (mEmptyData != null)
            mEmptyData.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载view
     */
    private void hideLoadView() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.GONE);
    }


    private void initView() {

        // FloatAdPresenter needs an Activity; with any other Context both presenters stay null and
        // the header binder receives nulls.
        if (mContext instanceof Activity) {
            mBxmFloatAdPresenter = new FloatAdPresenter((Activity) mContext);
            mTaDobberPresenter = new FloatAdPresenter((Activity) mContext);
        }
        mAdapter = new MultiTypeAdapter();


        mAdapter.register(HomeMainUserInfo.class, new MainRechargeTopItemViewBinder(mContext, this, mBxmFloatAdPresenter,mTaDobberPresenter));

        mAdapter.register(HomeLotteryTask.class, new HomeFlowLotteryItemViewBinder());
        mAdapter.register(HomeSignTask.class, new HomeSignItemViewBinder(this));
        mAdapter.register(HomeImageTask.class, new MainImageViewBinder());
        mAdapter.register(HomeWifi.class, new WifiViewBinder());
        mAdapter.register(VideoTaskInfo.class, new VideoTaskItemViewBinder());
        mAdapter.register(HomeTaskCategoryTitle.class, new HomeTaskCategoryItemViewBinder());
        mAdapter.register(HomeTask.DataBean.ListBean.class, new HomeTaskItemViewBinder(this, GoldEvent.POSITION_HOME_POWER_UP_TASK));
        mAdapter.register(HomeMeDivider.class, new HomeWhiteDividerItemViewBinder());
        // These lookups need mRootView to be inflated already, which is why initView is called
        // only from onCreate, after inflation.
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mEmptyData = mRootView.findViewById(R.id.empty_view);
        mProgressBar = mRootView.findViewById(R.id.loading_bar);
        mPullRefreshLayout = mRootView.findViewById(R.id.pull_refresh_layout);

        mLayoutManager = new XLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // With no item animator, the notifyItemChanged calls the timers make every tick redraw the
        // row in place without a change animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(mAdapter);

        mEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads only when allowStepCount returns true, so rapid taps on the empty view
                // do not each start a load.
                if (ClickIntervalUtils.allowStepCount())
                    onAutoRefresh();
            }
        });
        mPullRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void handleMsg(Message msg) {

        if (mContext != null && mHandler == null) {
        }
    }

    /**
     * Clearing every pending message first leaves at most one delayed REFRESH_VIEW_STATUS_MESSAGE
     * in the queue.
     */
    private void sendMessage(long delayMillis) {
        if (mContext != null && mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(REFRESH_VIEW_STATUS_MESSAGE, delayMillis);
        }
    }


    public View getView() {
        return mRootView;
    }

    @Override
    public void onRefresh() {
        // A swipe asks the presenter with argument 1, while loadAllPageData uses 2; showPageView
        // and onLoadDataFail both turn off the refreshing spinner.
        if (mPresenter == null) {
            return;
        }
        mPresenter.showLoading(1);
    }

    /**
     * 加载页面数据
     */
    private void loadAllPageData() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.showLoading(2);
    }

    /**
     * 自动刷新
     */
    public void onAutoRefresh() {
        hideLoadView();
        hideEmptyView();
        loadAllPageData();
    }

    /**
     * 加载完成，显示页面数据
     */
    public void showPageView(List<Object> result) {
        // Case: result [HomeMainUserInfo, HomeTaskCategoryTitle, VideoTaskInfo(remain_time 30)]
        // stores the header, shows all three rows, finds the video at index 2 and starts the video
        // timer because 30 > 1. With remain_time 1 no timer starts.
        needLoading = false;
        hideLoadView();
        if (mPullRefreshLayout != null)
            mPullRefreshLayout.setRefreshing(false);
        if (mAdapter != null) {
            if (result != null && !result.isEmpty()) {
                if (result.get(0) != null && result.get(0) instanceof HomeMainUserInfo) {
                    mHomeMainUserInfo = (HomeMainUserInfo) result.get(0);
                    // Pushes the header's recharge values into the service if it is already bound;
                    // if it binds later, onServiceConnected makes the same call.
                    setPowerData();
                    // The header's recharge gold count is taken from Hawk key
                    // KEY_POWER_REWARD_GOLD, defaulting to 0.0, not from the loaded data, and its
                    // battery status is set to 1001, as onRechargeGoldEvent also does.
                    mHomeMainUserInfo.setRechargeGoldCount(Hawk.get("KEY_POWER_REWARD_GOLD", 0.0).doubleValue());
                    mHomeMainUserInfo.setBatteryStatus(1001);
                }
                mItems.clear();
                mItems.addAll(result);
                hideEmptyView();
                mAdapter.setItems(mItems);
                mAdapter.notifyDataSetChanged();
                // Scanning starts at 1 because index 0 is the header slot, and it stops at the
                // first VideoTaskInfo, so only that one can start the timer.
                for (int i = 1; i < result.size(); i++) {
                    Object object = result.get(i);
                    if (object instanceof VideoTaskInfo) {
                        VideoTaskInfo taskInfo = (VideoTaskInfo) object;
                        if (taskInfo.getData() != null && taskInfo.getData().getRemain_time() > 1) {
                            startVideoTime();
                        }
                        break;
                    }
                }

            } else {
                // An empty or null result leaves earlier rows on screen; the empty view appears
                // only when the adapter has nothing.
                if (mAdapter.getItems().isEmpty())
                    showEmptyView();
            }
        }

    }

    private void setPowerData() {
        // Needs both a bound service and a loaded header; it is called from both sides, so
        // whichever arrives second does the push.
        if (mService != null && mHomeMainUserInfo != null && mHomeMainUserInfo.getData() != null) {
            mService.setPowerData(mHomeMainUserInfo.getData().getRecharge_gold(), mHomeMainUserInfo.getData().getRecharge_second());
        }
    }

    /**
     * 加载数据失败
     */
    public void onLoadDataFail(String errorMsg) {


        Logger.debug(TAG, errorMsg);
        // Marks the page for a reload in onResume; rows already shown stay visible and only an
        // empty adapter shows the empty view.
        needLoading = true;
        hideLoadView();

        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            List<?> list = mAdapter.getItems();
            if (list == null || list.isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
    }

    /**
     * 显示数据为空的view
     */
    private void showEmptyView() {
        if (mEmptyData != null)
            mEmptyData.setVisibility(View.VISIBLE);
    }

    /**
     * 显示loading加载
     */
    private void showLoadView() {
        if (mProgressBar != null)
            mProgressBar.setVisibility(View.VISIBLE);
    }


    public void onCreate(Bundle savedInstanceState) {

        // With no Context nothing is inflated or registered, and getView returns null.
        if (mContext == null) {
            return;
        }
        EventBus.getDefault().register(this);
        // Inflated with no parent; the host attaches the view returned by getView.
        mRootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.home_net_change_view_new, null);
        initView();
        registerBatteryEventReceiver();

        Intent intent = new Intent(mContext, PollingService.class);
        // Captured so onServiceConnected can log how long binding took.
        final long timeMillis = System.currentTimeMillis();
        // The connection is created once and reused; onDestroy unbinds it.
        if (mConn == null)
            mConn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    Logger.debug(TAG, "service time==" + (System.currentTimeMillis() - timeMillis));
                    // The cast assumes PollingService returns its LocalBinder from onBind.
                    PollingService.LocalBinder binder = (PollingService.LocalBinder) service;
                    mService = binder.getService();
                    setPowerData();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mService = null;
                }
            };
        // BIND_AUTO_CREATE creates the service if it is not running; mService becomes available
        // only later, in onServiceConnected.
        mContext.bindService(intent, mConn, Context.BIND_AUTO_CREATE);

        // The first load runs 150 ms later on the main thread, after
        // ClickIntervalUtils.allowRefreshHomeBattery is called.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                ClickIntervalUtils.allowRefreshHomeBattery();
                loadAllPageData();
            }
        }, 150);
    }

    private void registerBatteryEventReceiver() {
        // The null check keeps the receiver from being registered twice; it listens for battery
        // level changes and for power being connected or disconnected.
        if (mBatteryChangingReceiver == null && mContext != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            mBatteryChangingReceiver = new BatteryChangingReceiver();
            mContext.registerReceiver(mBatteryChangingReceiver, intentFilter);
        }
    }

    public void onResume() {
        // Clearing the flag before reloading keeps repeated resumes from starting more than one
        // retry.
        if (needLoading) {
            /*reload*/
            needLoading = false;
            loadAllPageData();
        }
    }


    public void onPause() {
    }

    public void onStop() {

    }

    public void onDestroy() {
        // Pending handler messages and both timers are cancelled, so nothing touches the adapter
        // after teardown.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Unregistered here to match the register call in onCreate.
        EventBus.getDefault().unregister(this);
        unregisterBatteryEventReceiver();
        onStopTimer();
        onStopVideoTimer();
        if (mContext != null)
            mContext.unbindService(mConn);
        if (mBxmFloatAdPresenter != null) {
            mBxmFloatAdPresenter.closeFloat();
        }
        if (mTaDobberPresenter != null) {
            mTaDobberPresenter.closeFloat();
        }
    }

    private void unregisterBatteryEventReceiver() {
        if (mBatteryChangingReceiver != null && mContext != null) {
            // Nulling the field lets registerBatteryEventReceiver register a new receiver later.
            mContext.unregisterReceiver(mBatteryChangingReceiver);
            mBatteryChangingReceiver = null;
        }
    }

    public void onVisible() {
    }

    @Override
    public void useAppReward(HomeMainAppTaskInfo info) {
    }


    @Override
    public void onAddGold(String msg) {
        // Forwarded unchanged to the host listener when one was given.
        if (mListener != null) {
            mListener.onAddGold(msg);
        }
    }

    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        // The gold amount goes to the host listener; the message is only logged.
        if (mListener != null) {
            mListener.onGoldFetched(gold);
        }
        Logger.error(TAG, "msg = " + msg + " gold = " + gold);
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        Logger.error(TAG, "errMsg = " + errMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        if (event != null) {
            if (mSignBean != null) {
                sign();
            } else if (!TextUtils.isEmpty(mPowerUpRewardGold)) {
                showPowerUpReward();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event != null) {
            // Acts only on events with POSITION_HOME_POWER_UP and type 5000, the same values
            // showVideoAd passes to RewardVideoPresenter.
            if (event.getPosition() == GoldEvent.POSITION_HOME_POWER_UP
                    && event.getType() == 5000) {
                if (mSignBean != null) {
                    sign();
                } else if (!TextUtils.isEmpty(mPowerUpRewardGold)) {
                    showPowerUpReward();
                }
            }
        }

    }

    @Override
    public void onSettingClick() {

    }

    @Override
    public void clickSign(HomeMainSignBean mainSignBean) {
        // The bean stays pending until a close or continue event; if showVideoAd returns early at
        // its interval check, the bean waits for a later event.
        mSignBean = mainSignBean;
        showVideoAd();
    }

    private void showPowerUpReward() {
        if (mPresenter != null) {
            // Clearing after display makes each stored reward produce one message.
            mPresenter.showMessage(mPowerUpRewardGold);
            mPowerUpRewardGold = null;
        }
    }

    private void sign() {
        if (mPresenter != null) {
            mPresenter.showSignResult(mSignBean);
            mSignBean = null;
        }
    }

    public void onInvisible() {
    }

    @Override
    public void powerUpReward(String taskName) {
        // Power is disabled in the service before the video; powerUpRewardSuccess restarts it with
        // startPower.
        mPowerUpRewardGold = taskName;
        if (mService != null)
            mService.setPowerEnabled(false);
        showVideoAd();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryChangeEvent(BatteryChangeEvent event) {

        if (event != null) {
            // Events not marked as changing are ignored. Status 3 disables power in the service,
            // and any other status enables it.
            if (!event.isBatteryChanging()) {
                return;
            }
            if (event.getStatus() == 3) {
                if (mService != null)
                    mService.setPowerEnabled(false);
            } else {
                if (mService != null)
                    mService.setPowerEnabled(true);
            }

            if (mItems == null || mItems.isEmpty()) {
                return;
            }
            // Only a HomeMainUserInfo in slot 0 is updated; any other first row is left alone.
            Object info = mItems.get(0);
            if (info instanceof HomeMainUserInfo) {
                HomeMainUserInfo userInfo = (HomeMainUserInfo) info;
                userInfo.setBatteryStatus(event.getStatus());
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event != null) {
            if (mItems == null || mItems.isEmpty()) {
                return;
            }
            Object info = mItems.get(0);
            if (info instanceof HomeMainUserInfo) {
                HomeMainUserInfo userInfo = (HomeMainUserInfo) info;
                HomeMainUserDataBean dataBean = userInfo.getData();
                if (dataBean != null) {
                    // Gold is read as a string from Hawk key KEY_USER_GOLD, default "0", and
                    // parsed by TextNumberUtil.
                    dataBean.setGold(TextNumberUtil.parseInt(Hawk.get("KEY_USER_GOLD", "0")));
                    if (mAdapter != null) {
                        mAdapter.notifyItemChanged(0);
                    }
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRechargeGoldEvent(PowerGoldEvent event) {
        if (event != null) {
            if (mItems == null || mItems.isEmpty()) {
                return;
            }
            Object info = mItems.get(0);
            if (info instanceof HomeMainUserInfo) {
                HomeMainUserInfo userInfo = (HomeMainUserInfo) info;
                // Copies the event's totals onto the header and sets battery status back to 1001,
                // the value showPageView also uses.
                userInfo.setRechargeGoldCount(event.getPowerRewardGoldCount());
                userInfo.setRechargeAddGold(event.getAddGold());
                userInfo.setBatteryStatus(1001);
                userInfo.setFull(event.isFull());
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(0);
                }


            }
        }


    }

    public void signSuccess(SignRewardBean signRewardBean) {
        Logger.info(TAG, "signSuccess ShowGoldDialogFragment");
        if (mListener != null) {
            // Sign results pass true and power-up results pass false to the same listener method.
            mListener.onFlowExchangeResult(signRewardBean.getGold(), true);
        }
    }

    public void powerUpRewardSuccess(PowerUpRewardBean rewardBean) {
        Logger.info(TAG, "powerUpRewardSuccess ShowGoldDialogFragment");
        if (mListener != null) {
            mListener.onFlowExchangeResult(rewardBean.getGold(), false);
        }
        if (mService != null)
            mService.startPower();
    }

    public void onExchangeFail(String msg) {
        if (mListener != null) {
            FlowExchangeBean bean = new FlowExchangeBean();
            // Failures are sent through onFlowExchangeSuccess, with type 4 marking them as
            // failures, and carry the message.
            bean.setType(4);
            bean.setMsg(msg);
            mListener.onFlowExchangeSuccess(bean);
        }
    }

    /**
     * The Timer fires at once and then every 1100 ms on its own thread; the work is posted to the
     * main thread because adapter updates must run there.
     */
    public void startTime() {
        if (isStartTime) {
            return;
        }
        Logger.debug(TAG, "countdown== startTime");
        isStartTime = true;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainThreadPoster.postOnMain(new NamedRunnable() {
                    @Override
                    public void run() {
                        if (mAdapter == null || mItems == null || mItems.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < mItems.size(); i++) {
                            Object object = mItems.get(i);
                            if (object != null) {
                                if (object instanceof HomeTask.DataBean.ListBean) {
                                    HomeTask.DataBean.ListBean listBean = (HomeTask.DataBean.ListBean) object;
                                    int countdown = listBean.getCountdown();
                                    // A countdown of 3 goes 2, 1, 0 over about 3.3 s and then
                                    // stops; rows with isHasGotStepRed set are not touched.
                                    if (countdown > 0 && !listBean.isHasGotStepRed()) {
                                        countdown--;
                                        listBean.setCountdown(countdown);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                });

            }
        }, 0, 1100);
    }

    /**
     * Ignored until a page load has set the header; otherwise the list is attached to it and row 0
     * is redrawn.
     */
    public void onHeaderTaskSuccess(List<MainHeaderTaskBean> headerTaskBeanList) {
        if (headerTaskBeanList != null) {
            if (mHomeMainUserInfo != null) {
                mHomeMainUserInfo.setTaskBeanList(headerTaskBeanList);
                mAdapter.notifyItemChanged(0);
            }
        }

    }

    public void onStopTimer() {
        if (mTimer != null) {
            // cancel stops future runs, purge drops cancelled tasks from the queue, and nulling
            // lets the next stop call skip.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }

    }

    /**
     * Works like startTime but decrements remain_time of every VideoTaskInfo that has data,
     * stopping at 0.
     */
    public void startVideoTime() {
        Logger.debug(TAG, "countdown== isStartVideoTime = " + isStartVideoTime);
        if (isStartVideoTime) {
            return;
        }
        isStartVideoTime = true;
        mVideoTimer = new Timer();
        mVideoTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                MainThreadPoster.postOnMain(new NamedRunnable() {
                    @Override
                    public void run() {
                        if (mAdapter == null || mItems == null || mItems.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < mItems.size(); i++) {
                            Object object = mItems.get(i);
                            if (object != null) {
                                if (object instanceof VideoTaskInfo) {
                                    VideoTaskInfo taskInfo = (VideoTaskInfo) object;
                                    if (taskInfo.getData() == null) {
                                        continue;
                                    }
                                    int countdown = taskInfo.getData().getRemain_time();
                                    if (countdown > 0) {
                                        countdown--;
                                        taskInfo.getData().setRemain_time(countdown);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                    // Logged on every tick for each video row, including rows
                                    // already at 0.
                                    Logger.debug(TAG, "countdown = " + countdown);
                                }
                            }
                        }
                    }
                });

            }
        }, 0, 1100);
    }

    public void onStopVideoTimer() {
        if (mVideoTimer != null) {
            mVideoTimer.cancel();
            mVideoTimer.purge();
            mVideoTimer = null;
        }
    }

    /**
     * The Activity casts expect mContext to be an Activity; nothing runs unless
     * allowRewardVideoActivationB returns true.
     */
    private void showVideoAd() {
        Logger.error(TAG, "--showVideoAd--调用激励视频");
        if (!ClickIntervalUtils.allowRewardVideoActivationB()) {
            return;
        }
        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance((Activity) mContext);
        // The position set here and the 5000 passed below are the values onContinueEvent checks
        // before acting on a TaskContinueEvent.
        presenter.setTaskInfo(GoldEvent.POSITION_HOME_POWER_UP, "", "");

        presenter.setGoldCallback(null);
        presenter.showRewardVideo(5000, (Activity) mContext);
    }

}

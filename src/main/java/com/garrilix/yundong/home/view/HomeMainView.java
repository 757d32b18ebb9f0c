/*
 * Drives one scrolling page of the home screen. It inflates the page, registers a view binder for
 * each item class in a MultiTypeAdapter, and asks HomeMainPresenter for data, which comes back
 * through onLoadDataSuccess or onLoadDataFail. The mItems list given to the adapter is the shared
 * state: loads replace its contents, while EventBus handlers and the countdown timer change
 * elements in place and notify single positions. onCreate must run first, since it creates every
 * view and registers with EventBus; onDestroy undoes the registration and stops the timer.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.HomeImageAdTask;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeLotteryTask;
import com.garrilix.yundong.Bean.HomeMainUserDataBean;
import com.garrilix.yundong.Bean.HomeMainUserInfo;
import com.garrilix.yundong.Bean.HomeMeDivider;
import com.garrilix.yundong.Bean.HomeTask;
import com.garrilix.yundong.Bean.HomeTaskCategoryTitle;
import com.garrilix.yundong.Bean.HomeWifi;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Bean.SynWeChatEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.base.PullRefreshLayout;
import com.garrilix.yundong.base.XLinearLayoutManager;
import com.garrilix.yundong.home.model.HomeMainModel;
import com.garrilix.yundong.home.presenter.HomeMainPresenter;
import com.garrilix.yundong.listener.SettingListener;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.mediamain.android.view.FoxWallView;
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
 * 描述: 赚钱区域
 */
public class HomeMainView implements PullRefreshLayout.OnRefreshListener {
    private static final String TAG = "HomeMainView";
    private Context mContext;
    private HomeMainPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private TextView mEmptyData;
    private ProgressBar mProgressBar;
    private PullRefreshLayout mPullRefreshLayout;
    private XLinearLayoutManager mLayoutManager;
    private View mRootView;
    private MultiTypeAdapter mAdapter;
    /**
     * Contents are replaced with clear and addAll rather than a new list, so the object passed to
     * setItems and walked by the timer stays the same one.
     */
    private List<Object> mItems = new ArrayList<>();
    private RelativeLayout mGamesView;
    private final SettingListener mHomeMainListener;
    /**
     * Created by startTime and cleared by onStopTimer; isStartTime is never set back to false in
     * this class, so the timer starts at most once per instance.
     */
    private Timer mTimer;
    private boolean isStartTime;
    /**
     * Set by a WeChat sync event and consumed by the next onResume, which triggers one automatic
     * refresh.
     */
    private boolean needLoading;
    /**
     * Selects the title text and the Hawk cache key read by getCacheList, and gates the floating
     * ad in onResume.
     */
    private boolean isHighProfits;
    private TextView mTitle;
    private FoxWallView mFoxWallView;
    private FloatAdPresenter mBxmFloatAdPresenter;

    public HomeMainView(Context context, HomeMainPresenter presenter, SettingListener listener) {
        mContext = context;
        mPresenter = presenter;
        mHomeMainListener = listener;
    }

    /**
     * Reads the cached JSON for the current mode and appends the parsed items to mItems without
     * clearing it, so calling it on a filled list adds the rows again. mTitle must already exist,
     * because it is set before the adapter null check.
     */
    private void getCacheList() {
        String mResultJson = null;
        if (isHighProfits) {
            mTitle.setText("高额赚");
            mResultJson = (String) Hawk.get("KEY_CACHE_HOME_HIGH_PROFIT");
        } else {
            mTitle.setText("任务赚");
            mResultJson = (String) Hawk.get("KEY_CACHE_HOME_FOUND");
        }

        if (mAdapter == null) {
            return;
        }
        if (!TextUtils.isEmpty(mResultJson)) {
            List<Object> cacheList = HomeMainModel.parseHomeList(mResultJson);
            if (cacheList != null && !cacheList.isEmpty()) {
                mItems.addAll(cacheList);
                mAdapter.setItems(mItems);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void hideEmptyView() {
        if (mEmptyData != null) {
            mEmptyData.setVisibility(View.GONE);
        }
    }

    private void hideLoadView() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        if (mEmptyData != null) {
            mEmptyData.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadView() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the games_center_view child rather than the inflated root; null until onCreate has
     * run.
     */
    public View getView() {
        return mGamesView;
    }

    /**
     * Passes 2 to refreshData, while a pull gesture passes 1, so the presenter can tell the two
     * entry points apart. The delayed first load, the empty view click and onResume all come
     * through here.
     */
    public void onAutoRefresh() {
        hideLoadView();
        hideEmptyView();
        if (mPresenter == null) {
            return;
        }
        mPresenter.refreshData(2);
    }

    public void onCreate(Bundle savedInstanceState) {
        // With no context the method returns before inflating, leaving every view field null; the
        // null checks in the other methods cover that case.
        if (mContext == null) {
            return;
        }
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.home_main_view, null);
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(HomeMainUserInfo.class, new MainUserInfoItemViewBinder());
        //抽奖
        mAdapter.register(HomeLotteryTask.class, new HomeLotteryItemViewBinder());
        mAdapter.register(HomeTaskCategoryTitle.class, new HomeTaskCategoryItemViewBinder());
        mAdapter.register(HomeImageTask.class, new HorizontalImageViewBinder());
        mAdapter.register(HomeTask.DataBean.ListBean.class, new HomeTaskItemViewBinder(mHomeMainListener, GoldEvent.POSITION_HOME_FOUND));
        mAdapter.register(HomeMeDivider.class, new HomeWhiteDividerItemViewBinder());
        mAdapter.register(HomeImageAdTask.class, new ImageAdViewBinder());
        mAdapter.register(HomeWifi.class, new WifiViewBinder());

        mTitle = mRootView.findViewById(R.id.title);
        mGamesView = mRootView.findViewById(R.id.games_center_view);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mEmptyData = mRootView.findViewById(R.id.empty_view);
        mProgressBar = mRootView.findViewById(R.id.loading_bar);
        mProgressBar.setVisibility(View.GONE);
        mPullRefreshLayout = mRootView.findViewById(R.id.pull_refresh_layout);

        mFoxWallView = mRootView.findViewById(R.id.TMAw1);
        // The cast requires the context to be an Activity; any other context throws
        // ClassCastException here.
        mBxmFloatAdPresenter = new FloatAdPresenter((Activity) mContext);

        mLayoutManager = new XLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, the per-tick notifyItemChanged calls from the countdown redraw
        // rows in place instead of running a change animation each second.
        mRecyclerView.setItemAnimator(null);
        mPullRefreshLayout.setOnRefreshListener(this);
        // The first load is posted to the main thread 250 ms later instead of running inline.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                onAutoRefresh();
            }
        }, 250);
        mEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh starts only when ClickIntervalUtils.allowStepCount permits it, which
                // limits repeated taps on the empty view.
                if (ClickIntervalUtils.allowStepCount()) {
                    onAutoRefresh();
                }
            }
        });
        // Pairs with the unregister in onDestroy; EventBus throws if the same object registers
        // twice, so onCreate must not run twice without onDestroy in between.
        EventBus.getDefault().register(this);
    }

    public void onDestroy() {
        onStopTimer();
        EventBus.getDefault().unregister(this);
        if (mBxmFloatAdPresenter != null) {
            mBxmFloatAdPresenter.closeFloat();
        }
    }

    /**
     * The event's contents are not read; it only triggers re-reading the gold value from Hawk
     * under KEY_USER_GOLD, defaulting to "0". The value goes into the item at position 0, and only
     * when that item is a HomeMainUserInfo with data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent goldEvent) {
        if (goldEvent == null) {
            return;
        }
        if (mItems == null || mItems.isEmpty()) {
            return;
        }
        Object object = mItems.get(0);
        if (object instanceof HomeMainUserInfo) {
            HomeMainUserDataBean dataBean = ((HomeMainUserInfo) object).getData();
            if (dataBean != null) {
                dataBean.setGold(TextNumberUtil.parseInt(Hawk.get("KEY_USER_GOLD", "0")));
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * Attaches the task list to the first HomeMainUserInfo found, refreshes position 0 and stops;
     * a list with no such item is left untouched.
     */
    public void onHeaderTaskSuccess(List<MainHeaderTaskBean> taskList) {
        if (taskList == null || mItems == null || mAdapter == null) {
            return;
        }
        for (int i = 0; i < mItems.size(); i++) {
            Object object = mItems.get(i);
            if (object == null) {
                continue;
            }
            if (object instanceof HomeMainUserInfo) {
                ((HomeMainUserInfo) object).setTaskBeanList(taskList);
                if (mAdapter.getItemCount() > 0) {
                    mAdapter.notifyItemChanged(0);
                }
                return;
            }
        }
    }

    /**
     * Keeps whatever the adapter already shows and reveals the empty view only when it holds no
     * items; msg is only logged.
     */
    public void onLoadDataFail(String msg) {
        hideLoadView();
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            if (mAdapter.getItems() != null && !mAdapter.getItems().isEmpty()) {
                hideEmptyView();
            } else {
                showEmptyView();
            }
        }
        Logger.debug(TAG, msg);
    }

    public void onLoadDataSuccess(List<Object> items) {
        hideLoadView();
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }
        if (mAdapter == null) {
            return;
        }
        // An empty or null result does not clear the current rows. The empty view appears only
        // when the adapter's list exists and is empty, so an empty refresh of a filled page keeps
        // its content.
        if (items == null || items.isEmpty()) {
            if (mAdapter.getItems() != null && mAdapter.getItems().isEmpty()) {
                showEmptyView();
            }
            return;
        }
        mItems.clear();
        mItems.addAll(items);
        hideEmptyView();
        mAdapter.setItems(mItems);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        hideLoadView();
        hideEmptyView();
        if (mPresenter == null) {
            return;
        }
        mPresenter.refreshData(1);
    }

    public void onResume() {
        if (needLoading) {
            needLoading = false;
            onAutoRefresh();
        }
        // The floating ad shows only in high-profit mode, once onCreate has set up the wall view
        // and presenter, and when ClickIntervalUtils.allowDialogV permits it.
        if (isHighProfits && mFoxWallView != null && mBxmFloatAdPresenter != null && ClickIntervalUtils.allowDialogV()) {
            mBxmFloatAdPresenter.show(mFoxWallView,0);
        }
    }

    public void onStopTimer() {
        if (mTimer != null) {
            // cancel stops future runs and purge drops the cancelled task from the queue; nulling
            // the field lets later null checks treat the timer as gone.
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynWeChatEvent(SynWeChatEvent synWeChatEvent) {
        if (synWeChatEvent == null) {
            return;
        }
        // Only a true sync flag schedules a reload and reports the count_into_bushu event; the
        // reload waits for the next onResume rather than running now.
        if (synWeChatEvent.isSynWeChat()) {
            needLoading = true;
            Logger.info(TAG, "onSynWeChatEvent");
            EventReporter.getInstance().reportEvent(mContext, "count_into_bushu");
        }
    }

    public void setHighProfits(boolean highProfits) {
        isHighProfits = highProfits;
    }

    /**
     * The TimerTask runs on the Timer's own thread, first at once and then every 1100 ms. It posts
     * its work to the main thread because it changes mItems and calls the adapter. Each tick
     * lowers every positive countdown by one for task rows whose isHasGotStepRed is false, and
     * notifies only that row. Example: a countdown of 3 reaches 0 after three ticks, about 3.3 s,
     * and then stays at 0.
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
                            if (object == null) {
                                continue;
                            }
                            if (object instanceof HomeTask.DataBean.ListBean) {
                                HomeTask.DataBean.ListBean data = (HomeTask.DataBean.ListBean) object;
                                int countdown = data.getCountdown();
                                if (countdown > 0 && !data.isHasGotStepRed()) {
                                    --countdown;
                                    data.setCountdown(countdown);
                                    mAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
            }
        }, 0, 1100);
    }

    public void onPause() {}
}

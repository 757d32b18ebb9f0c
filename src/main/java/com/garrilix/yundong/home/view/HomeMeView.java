/*
 * Builds and runs a pull-to-refresh list of mixed item types for the "me" screen, using a
 * MultiTypeAdapter with one binder registered per bean class. onCreate inflates the layout, wires
 * the RecyclerView and refresh layout, schedules the first refresh and registers for EventBus
 * events, and onDestroy unregisters them. A refresh resets the page to 1 and asks MePresenter to
 * load it; the presenter answers through onLoadDataSuccess or onLoadDataFail. A successful result
 * replaces mItems, and filterList moves most feature rows out of that list into mFeaturesList,
 * which onSettingClick passes to UserSettingActivity. A gold update patches the first row in
 * place, and a WeChat sync event puts off a full refresh until the next onResume.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.HomeBannerInfo;
import com.garrilix.yundong.Bean.HomeImageAdTask;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeMeAdTask;
import com.garrilix.yundong.Bean.HomeMeCompany;
import com.garrilix.yundong.Bean.HomeMeDivider;
import com.garrilix.yundong.Bean.HomeMeFeatures;
import com.garrilix.yundong.Bean.HomeMeUserInfo;
import com.garrilix.yundong.Bean.HomeTask;
import com.garrilix.yundong.Bean.HomeWifi;
import com.garrilix.yundong.Bean.SynWeChatEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.UserSettingActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.base.PullRefreshLayout;
import com.garrilix.yundong.base.XLinearLayoutManager;
import com.garrilix.yundong.home.model.MeModel;
import com.garrilix.yundong.home.presenter.MePresenter;
import com.garrilix.yundong.listener.SettingListener;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMeView implements PullRefreshLayout.OnRefreshListener {
    private static final String TAG = "HomeMeView";

    private Context mContext;

    private RelativeLayout mGamesView;

    private RecyclerView mRecyclerView;
    private PullRefreshLayout mPullRefreshLayout;

    private View mRootView;
    private MultiTypeAdapter mAdapter;
    private XLinearLayoutManager mLayoutManager;
    private TextView mEmptyData;
    private ProgressBar mProgressBar;
    private MePresenter mPresenter;
    private SettingListener mHomeMainListener;

    /**
     * Page number sent to the presenter. onRefresh resets it to 1 and each non-empty success adds
     * one, so after one refresh that loads rows it reads 2.
     */
    private int mCurrentPage = 1;

    /**
     * Set by onSynWeChatEvent and read by onResume, which clears it before refreshing, so one
     * event leads to at most one refresh.
     */
    private boolean needLoading;

    public HomeMeView(Context context, MePresenter presenter, SettingListener mainActivity) {
        mContext = context;
        mPresenter = presenter;
        mHomeMainListener = mainActivity;
    }

    /**
     * Returns the games_center_view container found inside the inflated layout, not the layout
     * root. It is null until onCreate has run with a non-null context.
     */
    public View getView() {

        return mGamesView;
    }

    public void onCreate(Bundle savedInstanceState) {

        // With no context nothing is inflated, so the views, the adapter and mFeaturesList all
        // stay null, and later calls depend on their own null checks.
        if (mContext == null) {
            return;
        }
        // Inflated with no parent, so nothing is attached here; the caller attaches whatever
        // getView returns.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.home_me_view, null);
        mFeaturesList = new ArrayList<>();
        // Each register call maps one bean class to the binder that draws it. A row in mItems
        // whose class has no binder here cannot be bound by the adapter.
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(HomeMeUserInfo.class, new MeUserInfoItemViewBinder(mHomeMainListener));
        mAdapter.register(HomeBannerInfo.class, new HomeBannerAdItemViewBinder());
        mAdapter.register(HomeTask.DataBean.ListBean.class, new HomeTaskItemViewBinder(mHomeMainListener, GoldEvent.POSITION_HOME_ME));
        mAdapter.register(HomeMeFeatures.DataBean.ListBean.class, new HomeMeFeatureItemViewBinder());
        mAdapter.register(HomeMeDivider.class, new HomeDividerItemViewBinder());
        mAdapter.register(HomeMeCompany.class, new HomeMeCompanyItemViewBinder());
        mAdapter.register(HomeImageTask.class, new HorizontalImageViewBinder());
        mAdapter.register(HomeMeAdTask.class, new HomeMeAdViewBinder());
        mAdapter.register(HomeWifi.class, new WifiViewBinder());
        mAdapter.register(HomeImageAdTask.class, new ImageAdViewBinder());

        mGamesView = (RelativeLayout) mRootView.findViewById(R.id.games_center_view);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);
        mEmptyData = (TextView) mRootView.findViewById(R.id.empty_view);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.loading_bar);
        mProgressBar.setVisibility(View.GONE);
        mPullRefreshLayout = (PullRefreshLayout) mRootView.findViewById(R.id.pull_refresh_layout);

        mLayoutManager = new XLinearLayoutManager(mContext);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // With no item animator, notifyItemChanged(0) from onGoldUpdateEvent and full data changes
        // redraw rows without change animations.
        mRecyclerView.setItemAnimator(null);

        mPullRefreshLayout.setOnRefreshListener(this);
        // 200ms后刷新数据
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 200);

        // Tapping the empty placeholder retries the refresh, but only when
        // ClickIntervalUtils.allowStepCount() returns true.
        mEmptyData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickIntervalUtils.allowStepCount()) {
                    onRefresh();
                }
            }
        });
        // Registered last, after the views and adapter exist, because the subscriber methods touch
        // mItems and mAdapter. onDestroy must be called to balance this registration.
        EventBus.getDefault().register(this);
    }


    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the adapter is only touched there. Only the first row is
     * patched, and only when it is a HomeMeUserInfo with data. The gold value is read back from
     * Hawk under KEY_USER_GOLD, defaulting to "0", and not taken from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event == null) {
            return;
        }

        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        Object object = mItems.get(0);
        if (object instanceof HomeMeUserInfo) {
            HomeMeUserInfo.DataBean dataBean = ((HomeMeUserInfo) object).getData();
            if (dataBean != null) {
                dataBean.setGold(TextNumberUtil.parseInt(Hawk.get("KEY_USER_GOLD", "0")));
                if (mAdapter != null) {
                    mAdapter.notifyItemChanged(0);
                }
            }
        }
    }

    /**
     * Leaves the existing rows in place. The empty view appears only when the adapter holds no
     * items, so a failed refresh over loaded data still shows the old list.
     */
    public void onLoadDataFail(String error) {
        hideLoadView();
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }
        if (mAdapter != null) {
            if (null == mAdapter.getItems() || mAdapter.getItems().isEmpty()) {
                showEmptyView();
            } else {
                hideEmptyView();
            }
        }
        Logger.debug(TAG, error);
    }

    /**
     * Called by the presenter with the parsed rows. A null or empty result keeps the current rows
     * and shows the empty view only when the adapter's item list exists and is empty. A non-empty
     * result replaces mItems entirely, filters it, hands that same list object to the adapter and
     * advances the page.
     */
    public void onLoadDataSuccess(List<Object> items) {
        hideLoadView();
        if (mPullRefreshLayout != null) {
            mPullRefreshLayout.setRefreshing(false);
        }
        if (mAdapter == null) {
            return;
        }
        if (null == items || items.isEmpty()) {
            if (null != mAdapter.getItems() && mAdapter.getItems().isEmpty()) {
                showEmptyView();
            }
        } else {
            mItems.clear();
            mItems.addAll(items);
            // Must run after the copy into mItems and before setItems, because it removes feature
            // rows from mItems in place.
            filterList();
            if (AppApplication.ready) {
            }
            hideEmptyView();
            mAdapter.setItems(mItems);
            mAdapter.notifyDataSetChanged();
            mCurrentPage++;
        }
    }

    /**
     * Resets paging, hides both overlays and starts a load of page 1. With no presenter, only the
     * overlays change.
     */
    @Override
    public void onRefresh() {
        mCurrentPage = 1;
        hideLoadView();
        hideEmptyView();
        if (mPresenter == null) {
            return;
        }
        mPresenter.onStart();
        mPresenter.refreshData(mCurrentPage);
    }

    /**
     * Runs the refresh put off by onSynWeChatEvent, so a sync that arrives while the screen is
     * paused is picked up when the screen comes back.
     */
    public void onResume() {
        if (needLoading) {
            needLoading = false;
            onRefresh();
        }
    }

    public void onPause() {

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

    /**
     * Reads rows saved under KEY_CACHE_HOME_ME and parses them with MeModel.parseMeList. The
     * parsed rows are appended to mItems rather than swapped in, then filtered the same way as a
     * network result.
     */
    private void getCacheList() {
        String json = (String) Hawk.get("KEY_CACHE_HOME_ME");
        if (mAdapter != null && !TextUtils.isEmpty(json)) {
            List<Object> itemList = MeModel.parseMeList(json);
            if (itemList != null && !itemList.isEmpty()) {
                mItems.addAll(itemList);
                filterList();
                mAdapter.setItems(mItems);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 隐私政策 用户协议 关于我们 版本更新 分割
     */
    private List<HomeMeFeatures.DataBean.ListBean> mFeaturesList;
    /**
     * The list object the adapter receives through setItems. Because it is reused, filterList's
     * removals and the clear in onLoadDataSuccess act directly on what the adapter shows.
     */
    private List<Object> mItems = new ArrayList<>();

    /**
     * Loops over a copy of mItems so that removing from mItems during the loop cannot disturb the
     * iteration. Feature rows whose text is one of the four checked texts stay in the list, and
     * the user-agreement entry is marked as first; every other feature row moves to mFeaturesList.
     * For example, [user info, feature A, privacy entry, user-agreement entry] leaves [user info,
     * privacy entry, user-agreement entry] in mItems and [feature A] in mFeaturesList. Depends on
     * onCreate having created mFeaturesList.
     */
    private void filterList() {
        if (mItems != null && !mItems.isEmpty()) {
            // Cleared on each pass, so it holds only the features taken out of the latest list.
            mFeaturesList.clear();
            CopyOnWriteArrayList<Object> itemList = new CopyOnWriteArrayList<>(mItems);
            for (Object bean : itemList) {
                if (bean instanceof HomeMeFeatures.DataBean.ListBean) {
                    HomeMeFeatures.DataBean.ListBean dataBean = (HomeMeFeatures.DataBean.ListBean) bean;
                    if ("隐私政策".equals(dataBean.getText()) || "关于我们".equals(dataBean.getText()) || "用户协议".equals(dataBean.getText())
                            || "版本更新".equals(dataBean.getText())) {
                        if ("用户协议".equals(dataBean.getText())) {
                            dataBean.setFirst(true);
                        }
                        continue;
                    }
                    mFeaturesList.add(dataBean);
                    mItems.remove(bean);
                }
            }
        }
    }


    /**
     * Passes the features filterList removed to the settings screen as a Serializable extra.
     * Before any filtered load this list is empty.
     */
    public void onSettingClick() {
        Intent intent = new Intent(mContext, UserSettingActivity.class);
        intent.putExtra("HomeMeFeaturesList", (Serializable) mFeaturesList);
        mContext.startActivity(intent);
    }

    /**
     * Only an event whose isSynWeChat() is true sets the flag. No refresh happens here; it waits
     * for onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynWeChatEvent(SynWeChatEvent event) {
        if (event == null) {
            return;
        }
        if (!event.isSynWeChat()) {
            return;
        }
        needLoading = true;
        Logger.info(TAG, "onSynWeChatEvent");
    }
}

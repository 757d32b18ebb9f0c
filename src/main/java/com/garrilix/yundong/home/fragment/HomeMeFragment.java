/*
 * Wraps MePresenter's view in a frame layout and passes lifecycle, settings and refresh calls on
 * to it. It registers with EventBus in onCreate and unregisters in onDestroy, so events arrive
 * even while its view is gone. onAddGold records the id of a task opened from this page. A later
 * "ad" GoldEvent for POSITION_HOME_ME reports that task, and onFetchGoldSuccess clears the id and
 * shows the granted gold. Other GoldEvents for this page open GoldDialogFragment instead.
 */
package com.garrilix.yundong.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.base.BaseLazyFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.home.presenter.MePresenter;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.SettingListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 (tab 4 of HomeActivity): hosts the MePresenter's view, opens settings from the header, and
 * claims the gold of a task opened from this page when its "ad" GoldEvent comes back.
 */
public class HomeMeFragment extends BaseLazyFragment implements SettingListener, FetchGoldListener {
    private static final String TAG = "HomeMeFragment";
    /**
     * Created in onCreateView, so it is null before then; every use checks for that.
     */
    private MePresenter presenter;
    // 从本页打开的任务ID, 回来时领取金币
    private String goldTaskId;

    public static HomeMeFragment newInstance() {
        return new HomeMeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        // The fragment is passed twice, once for each listener interface it implements.
        presenter = new MePresenter(getActivity(), this, this);
        presenter.onCreate(savedInstanceState);
        View presenterView = presenter.getView();
        // If the presenter has no view, the frame stays empty.
        if (presenterView != null) {
            rootView.addView(presenterView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSettingClick() {
        if (presenter != null) {
            presenter.onSettingClick();
        }
    }

    @Override
    public void onAddGold(String taskId) {
        goldTaskId = taskId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEvent(GoldEvent event) {
        // Null events, hidden events and events for other positions are ignored.
        if (event == null || !event.isShow() || event.getPosition() != GoldEvent.POSITION_HOME_ME) {
            return;
        }
        // An "ad" event with no remembered task id falls through to the dialog branch below.
        if ("ad".equals(event.getType()) && !TextUtils.isEmpty(goldTaskId)) {
            if (presenter != null) {
                presenter.reportEvent(goldTaskId);
            }
        } else if (isAdded() && !isStateSaved()) {
            // The isAdded and isStateSaved checks protect show(), since committing a fragment
            // after onSaveInstanceState throws.
            GoldDialogFragment dialog = GoldDialogFragment.newInstance();
            dialog.setParams(event.getType(), event.getAction(), GoldEvent.POSITION_HOME_ME, event.getTaskId(),
                    event.getPkgName(), RefreshHomeEvent.POSITION_HOME_ME);
            dialog.show(getChildFragmentManager(), TAG);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        if (event != null && event.isRefresh() && event.getPosition() == RefreshHomeEvent.POSITION_HOME_ME && presenter != null) {
            presenter.refreshData(1);
        }
    }

    @Override
    public void onFetchGoldSuccess(int gold, String codeNum) {
        // Cleared first, so a later "ad" event without a new task opens the dialog instead of
        // reporting the same task again.
        goldTaskId = null;
        if (isAdded() && !isStateSaved()) {
            GoldDialogFragment2 dialog = GoldDialogFragment2.newInstance();
            // The gold becomes text, for example 50 becomes "50".
            dialog.setRewardInfo(gold + "", RefreshHomeEvent.POSITION_HOME_OTHER, false);
            dialog.show(getChildFragmentManager(), TAG);
        }
    }

    @Override
    public void onFetchGoldFail(String tip) {
        // The failure is only logged, and goldTaskId is kept, so the next "ad" event reports the
        // same task again.
        Logger.error(TAG, "onFetchGoldFail " + tip);
    }
}

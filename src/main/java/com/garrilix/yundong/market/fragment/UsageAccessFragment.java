/*
 * Hosts the traffic ranking view built by TrafficPresenter and checks that the app holds the
 * usage-access permission it needs. onCreateView creates the presenter, adds its view and runs
 * checkUsageAccess, and every branch of that check ends in handleAccessResult. A denial shows a
 * dialog whose button opens the system usage-access settings and, a second later, a guide screen.
 * The return from settings arrives in onActivityResult and goes back into handleAccessResult.
 * Lifecycle callbacks and the lazy-load hooks are forwarded to the presenter, and stateSaved keeps
 * dialogs from being shown after the state has been saved.
 */
package com.garrilix.yundong.market.fragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.DeviceInfoUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.base.BaseLazyFragment;
import com.garrilix.yundong.dialog.fragment.RequestFlowPermissionDialogFragment;
import com.garrilix.yundong.guide.SettingGuideActivity;
import com.garrilix.yundong.market.listener.PermissionRequestListener;
import com.garrilix.yundong.market.presenter.TrafficPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import java.util.List;

/**
 * Desc: 授权查询流量进程权限
 */

public class UsageAccessFragment extends BaseLazyFragment implements PermissionRequestListener {

    public TrafficPresenter presenter;
    public RequestFlowPermissionDialogFragment permissionDialog;
    /**
     * False until the first result arrives. The first check, run from onCreateView, therefore does
     * not call openTrafficRank; later checks do.
     */
    public boolean checked;
    /**
     * True between onSaveInstanceState and the next onResume or onViewStateRestored. In that
     * window, committing a dialog fragment would throw IllegalStateException.
     */
    public boolean stateSaved;
    public Activity activity;

    public static UsageAccessFragment newInstance() {
        UsageAccessFragment fragment = new UsageAccessFragment();
        return fragment;
    }

    /**
     * Answers from the first source that can decide: device support, then the AppOps mode for
     * GET_USAGE_STATS, then whether a usage-stats query returns anything.
     */
    public final boolean checkUsageAccess() {
        if (!DeviceInfoUtil.hasUsageAccessSettings(activity)) {
            handleAccessResult(false);
            return false;
        }

        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps != null) {
            // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts as
            // granted, so MODE_DEFAULT is treated as denied.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(), activity.getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;
            handleAccessResult(granted);
            return granted;
        } else {
            // fallback to query usage stats
            UsageStatsManager usageStatsManager = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usageStatsManager == null) {
                handleAccessResult(false);
                return false;
            }
            // Queries from epoch 0 up to now. A null or empty list counts as denied.
            long time = System.currentTimeMillis();
            List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST,
                    0, time);
            boolean granted = (stats != null && !stats.isEmpty());
            handleAccessResult(granted);
            return granted;
        }
    }

    public final void startUsageAccessSettings() {
        // Request code 1024 routes the return from settings to onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1024);
        // After one second the guide activity is opened above the settings screen, but only while
        // the host activity is still alive.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    startActivity(new Intent(activity, SettingGuideActivity.class));
                }
            }
        }, 1000L);
    }

    @Override
    public void requestPermission() {
        // Called through PermissionRequestListener; it simply reruns the whole check.
        checkUsageAccess();
    }

    public final void handleAccessResult(boolean granted) {
        // checked is tested before it is set, so the very first result never reaches the
        // presenter.
        if (presenter != null && checked) {
            presenter.openTrafficRank(granted);
        }
        checked = true;
        // A grant ends here; any denial asks again through the dialog.
        if (granted) {
            return;
        }
        showPermissionDialog();
    }

    public final void showPermissionDialog() {
        // Showing a DialogFragment while the fragment is detached, the activity is going away or
        // the state is saved would fail, so the request is dropped instead.
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed() || !isAdded()
                || stateSaved) {
            return;
        }

        // When ClickIntervalUtils.allowActionT returns false, the method returns here, which also
        // skips setting the listener below.
        if (!ClickIntervalUtils.allowActionT()) {
            return;
        }

        // The dialog fragment is created once. Later calls show it again only when isReady returns
        // false.
        if (permissionDialog == null) {
            permissionDialog = RequestFlowPermissionDialogFragment.newInstance();
            permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
        } else if (!permissionDialog.isReady()) {
            permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
        }

        // The listener is set on every call that gets this far, after show, so the button leads to
        // startUsageAccessSettings.
        permissionDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUsageAccessSettings();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (activity == null) {
            return;
        }

        switch (requestCode) {
            case 1024:
                // Access is read from DeviceInfoUtil.hasUsageStatsPermission rather than from
                // resultCode.
                if (DeviceInfoUtil.hasUsageStatsPermission(activity)) {
                    // checked is already true by now, so the presenter receives
                    // openTrafficRank(true).
                    handleAccessResult(true);
                } else {
                    // On refusal only a toast is shown; the dialog is not reopened from here.
                    ToastUtils.postShortToast("读取应用信息权限拒绝，无法查询流量使用情况！");
                }
                break;

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        initImmersionBar();
        presenter = new TrafficPresenter(activity, this);
        // The saved state goes to the presenter's onCreate before its view is fetched and
        // attached.
        presenter.onCreate(savedInstanceState);
        View rankView = presenter.getView();
        if (rankView != null) {
            rootView.addView(rankView);
        }
        checkUsageAccess();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down before the fragment's own onDestroy runs.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // Cleared on resume, when dialogs can be committed again.
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        stateSaved = false;
    }

    @Override
    public void loadData() {
        if (presenter != null) {
            // The lazy-load hook calls presenter.onStart; releaseData below calls onPause.
            presenter.onStart();
        }
    }

    @Override
    public void releaseData() {
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void initImmersionBar() {
        // Same bar styling as the mobile-data screen: light status bar text, and a white
        // navigation bar with dark icons.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardEnable(false);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.init();
    }
}

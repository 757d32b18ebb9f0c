/*
 * Hosts the home page. It puts the view of a NetSpeedPresenter and the task feed of a
 * HomeMainPresenter into one layout, and reacts to their callbacks and to EventBus events. A
 * reward is claimed in two steps: a callback stores a pending reward (sign-in, app task, flow gold
 * or steps) and starts a reward video, then a TaskContinueEvent or CloseFullScreenVideoEvent
 * claims the first pending reward through the presenter and clears it. Gold dialogs go through a
 * FIFO queue that shows one at a time and holds them while instance state is saved. A bound
 * PollingService and the activity results for usage access (1024) and overlay (11) keep the
 * floating window and the permission state in step.
 */
package com.garrilix.yundong.home.fragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.Bean.FloatWindowEvent;
import com.garrilix.yundong.Bean.FlowExchangeBean;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HelpEvent;
import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;
import com.garrilix.yundong.Bean.HomeMainSignBean;
import com.garrilix.yundong.Bean.HomeRewardVideoTaskEvent;
import com.garrilix.yundong.Bean.HomeSignTask;
import com.garrilix.yundong.Bean.JLLoadEvent;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.Bean.RewardVideoBean;
import com.garrilix.yundong.Bean.ShowAdDialogEvent;
import com.garrilix.yundong.Bean.ShowCountDownDialogEvent;
import com.garrilix.yundong.Bean.TaskContinueEvent;
import com.garrilix.yundong.Bean.UsageStatsEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.DateUtil;
import com.garrilix.yundong.Utils.DeviceInfoUtil;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.PermissionUtil;
import com.garrilix.yundong.Utils.RomUtils;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.SystemUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.base.BaseLazyFragment;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.dialog.fragment.CountDownDialogFragment;
import com.garrilix.yundong.dialog.fragment.FloatPermissionDialogFragment;
import com.garrilix.yundong.dialog.fragment.GiftDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.dialog.fragment.HelpNetDialogFragment;
import com.garrilix.yundong.dialog.fragment.RequestPermissionDialogFragment;
import com.garrilix.yundong.dialog.fragment.SignInDialogFragment;
import com.garrilix.yundong.guide.SettingGuideActivity;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.home.model.HomeRewardVideoModel;
import com.garrilix.yundong.home.presenter.HomeMainPresenter;
import com.garrilix.yundong.home.presenter.NetSpeedPresenter;
import com.garrilix.yundong.home.service.PollingService;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.HomeListener;
import com.garrilix.yundong.listener.ResultListener;
import com.garrilix.yundong.listener.SettingListener;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.garrilix.yundong.listener.StatusListener;
import com.garrilix.yundong.listener.ValueListener;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.netspeed.controller.FloatWindowManager;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMainFragment extends BaseLazyFragment implements ValueListener<Long>, StatusListener, HomeListener, FetchGoldListener, SettingListener {
    /**
     * Created in onCreateView, so it is null before then; every use checks for null.
     */
    private NetSpeedPresenter presenter;
    //赚钱区域: the task feed shown under the step and flow page
    private HomeMainPresenter foundPresenter;
    private String TAG = "HomeNetSpeedFragment";
    private Activity activity;
    private GoldDialogFragment goldDialog;

    /**
     * Pending reward for an app-usage task. It is set by onAppTaskClaim or onAppTaskDone and
     * cleared once it is claimed or the usage-access result comes back.
     */
    private HomeMainAppTaskInfo appTaskInfo;
    /**
     * Pending sign-in reward. It is set by onSignBeanSelected and claimed first when a
     * video-completion event arrives.
     */
    private HomeMainSignBean signInfo;
    /**
     * Pending flow gold. It is set by onFlowRewardClaim and cleared by showFlowReward after the
     * presenter claims it.
     */
    private String flowRewardGold;
    /**
     * Pending step reward. It has the lowest priority in the two continue handlers.
     */
    private String stepReward;

    /**
     * Action string from the last accepted GoldEvent, passed through to GoldDialogFragment.
     */
    public String goldAction;
    /**
     * Task id stored by onAddGold and reset to "" by onFetchGoldSuccess. An "ad" GoldEvent uses it
     * only while it is non-empty.
     */
    private String adData;
    /**
     * Once this holds "index_videoInstall", onGoldEventEvent no longer changes it or goldAction.
     */
    private String lastGoldType;

    /**
     * One instance is reused and shown again only when its view is not ready.
     */
    private GiftDialogFragment adDialog;


    private HelpNetDialogFragment helpDialog;
    private RequestPermissionDialogFragment permissionDialog;
    private FloatPermissionDialogFragment floatPermissionDialog;
    private SignInDialogFragment signInDialog;
    private CountDownDialogFragment countDownDialog;

    /**
     * True from onSaveInstanceState until onViewStateRestored or onResume. While it is true,
     * enqueueDialog only queues and several show methods return early, because committing a dialog
     * after state is saved throws IllegalStateException.
     */
    private boolean isSaveState;

    /**
     * currentDialog is non-null while a queued dialog is on screen, and every other queued dialog
     * waits behind it.
     */
    private Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();
    private BaseDialogFragment currentDialog = null;
    //轮询服务
    private PollingService pollingService;
    /**
     * Built once and reused for every bindService call, so onDestroyView unbinds the same
     * connection.
     */
    private ServiceConnection serviceConnection;


    public HomeMainFragment() {
    }

    public static HomeMainFragment newInstance() {
        HomeMainFragment fragment = new HomeMainFragment();
        return fragment;
    }

    @Override
    public void onFlowRewardClaim(String gold) {
        flowRewardGold = gold;
        showVideoAd(11);
    }

    @Override
    public void onStepRewardClaim(String steps) {
        stepReward = steps;
        showVideoAd(12);
    }

    /**
     * Offers a non-null dialog, then shows the queue head if nothing is showing and state is not
     * saved. Passing null only tries to show the next one. For example, with A and B queued, A is
     * shown; when A's callback fires, currentDialog is cleared and enqueueDialog(null) polls and
     * shows B.
     */
    private void enqueueDialog(BaseDialogFragment dialog) {
        if (dialog != null) {
            dialogQueue.offer(dialog);
            Logger.debug(TAG, "加入队列 size = " + dialogQueue.size());
        }
        Logger.debug(TAG, "addDialogToFifoShow currentDialog = " + currentDialog + " isOnSaveStatus = " + isSaveState);
        if (currentDialog == null && !isSaveState) {
            currentDialog = dialogQueue.poll();
            Logger.debug(TAG, "读取队列 size = " + dialogQueue.size());
            if (currentDialog != null) {
                // The callback is what moves the queue forward; without it currentDialog would
                // never be cleared and later dialogs would stay queued.
                currentDialog.setCallback(new SimpleActionListener() {
                    @Override
                    public void onAction() {
                        currentDialog = null;
                        enqueueDialog(null);
                        Logger.debug(TAG, "关闭弹窗监听");
                    }
                });
                // Only these two dialog types are shown, each with the child fragment manager and
                // TAG.
                if (currentDialog instanceof GoldDialogFragment) {
                    Logger.debug(TAG, "显示GoldDialogFragment弹窗");
                    ((GoldDialogFragment) currentDialog).show(getChildFragmentManager(), TAG);
                } else if (currentDialog instanceof GoldDialogFragment2) {
                    Logger.debug(TAG, "显示ShowGoldDialogFragment弹窗");
                    ((GoldDialogFragment2) currentDialog).show(getChildFragmentManager(), TAG);
                }
            }
        }
    }

    /**
     * Any one of these conditions means no dialog work should start.
     */
    private boolean isActivityGone() {
        return isSaveState || activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached();
    }

    /**
     * Returns whether usage access is granted and always reports the result through
     * updateUsagePermission. If the device has no usage-access settings screen, the answer is
     * false.
     */
    private boolean checkUsagePermission() {
        if (!DeviceInfoUtil.hasUsageAccessSettings(activity)) {
            updateUsagePermission(false);
            return false;
        }
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // With no AppOpsManager, permission is inferred from usage stats: a non-empty list for the
        // time since 0 counts as granted.
        if (appOps == null) {
            UsageStatsManager manager = (UsageStatsManager) activity.getSystemService(Context.USAGE_STATS_SERVICE);
            if (manager == null) {
                updateUsagePermission(false);
                return false;
            }
            List<UsageStats> stats = manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, System.currentTimeMillis());
            boolean hasUse = stats != null && !stats.isEmpty();
            updateUsagePermission(hasUse);
            return hasUse;
        }
        // Asks AppOps for the usage-stats op for this uid and package; only MODE_ALLOWED counts as
        // granted.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), activity.getPackageName());
        boolean hasUse = mode == AppOpsManager.MODE_ALLOWED;
        updateUsagePermission(hasUse);
        return hasUse;
    }

    private void bindPollingService() {
        // BIND_AUTO_CREATE starts the service if needed. pollingService is set only later in
        // onServiceConnected, so readers must null-check it.
        Intent intent = new Intent(activity, PollingService.class);
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    PollingService.LocalBinder binder = (PollingService.LocalBinder) service;
                    pollingService = binder.getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing until presenter exists; the whole class uses type 2.
     */
    public void refreshHomeData(int type) {
        if (presenter == null) {
            return;
        }
        presenter.loadPageData(type);
    }

    @Override
    public void onStatusError(int status, String message) {
        // Statuses 1 and 2 both show the ad dialog; other statuses are ignored.
        if (status == 2) {
            showAdDialog();
        } else if (status == 1) {
            showAdDialog();
        }
    }

    @Override
    public void onValue(Long value, int requestType) {
        // An automatic request (type 2) with a positive value returns early.
        if (requestType == 2 && value > 0) {
            Logger.info(TAG, "requestType REQUEST_AUTO");
            return;
        }
        if (!HomeActivity.toLLTabEnabled) {

        }
    }


    private void requestOverlayPermission() {
        if (activity == null) {
            return;
        }
        // Runtime overlay permission exists only from Android M, so older versions and already
        // granted apps skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtil.hasOverlayPermission(activity)) {
            try {
                // On a ROM that RomUtils marks special with system version "8.1.0", only a toast
                // is shown instead of the settings screen; showFloatPermissionDialog makes the
                // same check.
                if (RomUtils.isSpecialRom() && "8.1.0".equals(SystemUtils.getSystemVersion())) {
                    ToastUtils.postShortToastRes(R.string.permission_result);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppApplication.getContext().getPackageName()));
                    // Request code 11 is matched in onActivityResult to read the overlay result.
                    startActivityForResult(intent, 11);
                }
            } catch (Exception e) {

            }
        }
    }

    private void requestUsageAccess() {
        // Request code 1024 is matched in onActivityResult.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent, 1024);
        // One second after the settings screen opens, SettingGuideActivity is started on top of
        // it, unless the activity has finished or been destroyed by then.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                startActivity(new Intent(activity, SettingGuideActivity.class));
            }
        }, 1000);
    }

    /**
     * The presenter always hears the new state; a missing permission also brings up the permission
     * dialog.
     */
    private void updateUsagePermission(boolean hasPermission) {
        if (presenter != null) {
            presenter.onFocusChanged(hasPermission);
        }
        if (!hasPermission) {
            showPermissionDialog();
        }
    }

    public void showAdDialog() {
        // Throttled by ClickIntervalUtils.allowClick and skipped when the host is gone or state is
        // saved.
        if (activity != null && !isSaveState && !activity.isFinishing() && !activity.isDestroyed() && isAdded() && !isDetached() && ClickIntervalUtils.allowClick()) {
            if (adDialog == null) {
                adDialog = GiftDialogFragment.newInstance();
                adDialog.showWithType(getChildFragmentManager(), TAG, 0);
            } else if (!adDialog.isViewReady()) {
                adDialog.showWithType(getChildFragmentManager(), TAG, 0);
            }
        }
    }

    /**
     * The gold value is passed to the dialog as text, e.g. 25 becomes "25".
     */
    private void showOtherGoldDialog(int gold) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached()) {
            return;
        }
        // Throttled separately from onAppRewardGold and onFlowResult, which use the B and C
        // variants.
        if (ClickIntervalUtils.allowH5AdDialog()) {
            GoldDialogFragment2 fragment2 = GoldDialogFragment2.newInstance();
            fragment2.setRewardInfo(gold + "", RefreshHomeEvent.POSITION_HOME_OTHER, false);
            enqueueDialog(fragment2);
        }
    }

    /**
     * Reuses one CountDownDialogFragment. The listener is set again on every accepted call,
     * including the first.
     */
    private void showCountDownDialog(long residueTime, String countDownPosition) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()) {
            return;
        }
        if (ClickIntervalUtils.allowStepCount()) {
            if (countDownDialog == null) {
                countDownDialog = CountDownDialogFragment.newInstance();
                countDownDialog.showWithTime(getChildFragmentManager(), "CountDownFragment", residueTime, countDownPosition);
            } else {
                // A reused dialog is shown again only while its own isActivityGone reports false.
                if (!countDownDialog.isActivityGone()) {
                    countDownDialog.showWithTime(getChildFragmentManager(), "CountDownFragment", residueTime, countDownPosition);
                }
            }
            countDownDialog.setListener(this);
        }
    }

    /**
     * The field is cleared right after the claim, so a second continue event does not claim it
     * again.
     */
    private void showFlowReward() {
        if (presenter != null) {
            presenter.claimFlowReward(flowRewardGold);
            flowRewardGold = null;
        }
    }

    /**
     * A new GoldDialogFragment is built for each call and queued, so several gold dialogs show one
     * after another instead of replacing each other.
     */
    private void showGoldDialog(String action, String goldTaskId, String adPkg) {
        Logger.error(TAG, "showGoldDialog isVisible = " + userVisible);
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || !ClickIntervalUtils.allowClick()) {
            return;
        }
        GoldDialogFragment goldDialog = GoldDialogFragment.newInstance();
        goldDialog.setParams(action, goldAction, GoldEvent.POSITION_HOME, goldTaskId, adPkg, RefreshHomeEvent.POSITION_HOME_MAIN);
        enqueueDialog(goldDialog);
    }

    @Override
    public void onFlowResult(final String gold, boolean isAuto) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached() || !ClickIntervalUtils.allowH5AdDialogC()) {
            return;
        }
        GoldDialogFragment2 goldDialog = GoldDialogFragment2.newInstance();
        goldDialog.setRewardInfo(gold, RefreshHomeEvent.POSITION_HOME_OTHER, isAuto);
        enqueueDialog(goldDialog);
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
            }
        }, 300);
    }

    @Override
    public void onFlowSuccess(FlowExchangeBean bean) {
        if (activity != null && !activity.isFinishing()
                && !activity.isDestroyed() && !isAdded()) {
        }
    }

    @Override
    public void onGoldFetched(int gold) {
        showOtherGoldDialog(gold);
    }


    private void showHelpDialog() {
        // One HelpNetDialogFragment is reused and shown again only when it is not already showing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded() && ClickIntervalUtils.allowStepCountB()) {
            if (helpDialog == null) {
                helpDialog = HelpNetDialogFragment.newInstance();
                helpDialog.show(getChildFragmentManager(), "HelpDialog");
            } else {
                if (!helpDialog.isShowing()) {
                    helpDialog.show(getChildFragmentManager(), "HelpDialog");
                }
            }
        }
    }
    //应用金币
    private void showPlayAppGoldDialog(String actionGeneral, String action, String goldTaskId, String adPkg) {
        // Unlike showGoldDialog, this needs the page to be visible to the user and skips the
        // queue, reusing the single goldDialog field.
        Logger.error(TAG, "showPlayAppGoldDialog isVisible = " + userVisible);
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded() && userVisible && ClickIntervalUtils.allowDialogG()) {
            if (goldDialog == null) {
                goldDialog = GoldDialogFragment.newInstance();
                goldDialog.showWithSubType(getChildFragmentManager(), TAG, actionGeneral, action, goldAction, GoldEvent.POSITION_HOME, goldTaskId, adPkg, RefreshHomeEvent.POSITION_HOME_MAIN);
            } else {
                if (!goldDialog.isViewReady()) {
                    goldDialog.showWithSubType(getChildFragmentManager(), TAG, actionGeneral, action, goldAction, GoldEvent.POSITION_HOME, goldTaskId, adPkg, RefreshHomeEvent.POSITION_HOME_MAIN);
                }
            }
            // The callback is replaced on every call; its action reloads the home data with type
            // 2.
            goldDialog.setCallback(new SimpleActionListener() {
                @Override
                public void onAction() {
                    refreshHomeData(2);
                }
            });
        }
    }

    /**
     * isOnClickShow lets an explicit request get past the once-a-day check. For example, with task
     * 11 done today, loadData's call (false) returns, while a FloatWindowEvent's call (true) still
     * shows the dialog.
     */
    public void showFloatPermissionDialog(boolean isOnClickShow) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isSaveState) {
            return;
        }
        // Nothing to ask for once overlay permission is held.
        if (PermissionUtil.hasOverlayPermission(activity)) {
            return;
        }
        boolean isTaskDone = DateUtil.isDoneTodayForTask(11);
        if (isTaskDone && !isOnClickShow) {
            return;
        }
        if (RomUtils.isSpecialRom() && "8.1.0".equals(SystemUtils.getSystemVersion())) {
            return;
        }
        // The overlay and usage permission dialogs are shown only when
        // ClickIntervalUtils.allowStepDialog() lets them through (at most once a second).
        if (ClickIntervalUtils.allowStepDialog()) {
            if (floatPermissionDialog == null) {
                floatPermissionDialog = FloatPermissionDialogFragment.newInstance();
                floatPermissionDialog.show(getChildFragmentManager(), "RequestFloatPermissionDialog");
            } else {
                if (!floatPermissionDialog.isShowing()) {
                    floatPermissionDialog.show(getChildFragmentManager(), "RequestFloatPermissionDialog");
                }
            }
            // Closing the dialog has no follow-up action.
            floatPermissionDialog.setDismissListener(new SimpleActionListener() {
                @Override
                public void onAction() {
                    //关闭
                }
            });
            // Set on every accepted call; OK leads to the system overlay settings with request
            // code 11.
            floatPermissionDialog.setOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOverlayPermission();
                }
            });
        }
    }

    /**
     * Entered from updateUsagePermission whenever usage access is missing. The instance is reused
     * and shown again only when isReady is false.
     */
    private void showPermissionDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isSaveState) {
            return;
        }
        if (ClickIntervalUtils.allowStepDialog()) {
            if (permissionDialog == null) {
                permissionDialog = RequestPermissionDialogFragment.newInstance();
                permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
            } else {
                if (!permissionDialog.isReady()) {
                    permissionDialog.show(getChildFragmentManager(), "RequestPermissionDialog");
                }
            }
            permissionDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The presenter is started before leaving for the usage-access settings
                    // screen.
                    if (presenter != null) {
                        presenter.onStart();
                    }
                    requestUsageAccess();
                }
            });
        }
    }

    /**
     * The step count is cleared after the claim so it is handed over only once.
     */
    private void showStepReward() {
        if (presenter != null) {
            presenter.claimStepReward(stepReward);
            stepReward = null;
        }
    }

    /**
     * 显示激励视频
     */
    private void showVideoAd(int position) {
        Logger.error(TAG, "--showVideoAd--调用激励视频");
        // A throttled call returns before anything is set, and the pending reward fields keep
        // their values.
        if (!ClickIntervalUtils.allowRewardVideoActivationC()) {
            return;
        }
        // Configures the shared RewardVideoPresenter for the home flow position with no gold
        // callback. The completion comes back as events, and 5000 here is the type onContinueEvent
        // waits for.
        RewardVideoPresenter mPresenter = RewardVideoPresenter.getInstance(activity);
        mPresenter.setTaskInfoFull(GoldEvent.POSITION_HOME_FLOW, "", "", position);
        mPresenter.setGoldCallback(null);
        mPresenter.showRewardVideo(5000, activity);
    }

    @Override
    public void showSignInDialog(final HomeSignTask task) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && isAdded() && ClickIntervalUtils.allowSignInDialog()) {
            if (signInDialog == null) {
                signInDialog = SignInDialogFragment.newInstance();
                signInDialog.showWithTask(getChildFragmentManager(), "UserSignInDialogFragment", task);
            } else {
                if (!signInDialog.isShowing()) {
                    signInDialog.showWithTask(getChildFragmentManager(), "UserSignInDialogFragment", task);
                }
            }
            signInDialog.setOnSignInListener(new SignInDialogFragment.OnSignInListener() {
                @Override
                public void onSigned(HomeMainSignBean bean) {
                    onSignBeanSelected(bean);
                }
            });
        }
    }

    @Override
    public void onSignBeanSelected(HomeMainSignBean bean) {
        // Stores the sign-in and plays the video; showSignReward sends it once the video
        // completes.
        signInfo = bean;
        showVideoAd(0);
    }

    /**
     * 开启应用签到奖励
     */
    private void showSignReward() {
        // Needs both a pending sign-in and a presenter. The field is cleared after the request.
        if (signInfo != null && presenter != null) {
            presenter.requestSign(signInfo);
            signInfo = null;
        }
    }

    /**
     * 开启应用领取奖励
     */
    private void showAppTaskReward() {
        // Sends the usage report for the pending task, then drops it so it is reported once.
        if (appTaskInfo != null && presenter != null) {
            presenter.reportAppUsage(appTaskInfo);
            appTaskInfo = null;
        }
    }


    @Override
    public void onAppTaskClaim(HomeMainAppTaskInfo bean) {
        // The task is kept so the usage-access result (1024) can report it; if access is missing,
        // checkUsagePermission shows the permission dialog.
        this.appTaskInfo = bean;
        //判断是否开启使用权限
        checkUsagePermission();
    }

    @Override
    public void onAppTaskDone(HomeMainAppTaskInfo bean) {
        // The usage task is already done, so it goes straight to the video, and the report follows
        // on the continue event.
        this.appTaskInfo = bean;
        showVideoAd(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive without an activity are dropped.
        if (activity == null) return;
        //1024 是数据使用权限
        //11 是悬浮窗
        if (requestCode == 1024) {
            // appTaskInfo is cleared on both branches, so a later continue event cannot claim this
            // task.
            if (DeviceInfoUtil.hasUsageStatsPermission(activity)) {
                // Only the task with this exact package name is reported right away; other tasks
                // are dropped here without a report.
                if (appTaskInfo != null && appTaskInfo.getmPackageName().equals("com.garrilix.liuliang.shoucishouquanjiangli")) {
                    if (presenter != null) {
                        presenter.reportAppUsage(appTaskInfo);
                    }
                }
                refreshHomeData(2);
                appTaskInfo = null;

                if (presenter != null) {
                    presenter.onFocusChanged(true);
                }
                // Broadcasts the new permission state so other subscribers can update.
                EventBus.getDefault().post(new UsageStatsEvent(true));
                EventReporter.getInstance().reportEvent(activity, "count_set_syqx");
            } else {
                appTaskInfo = null;
                if (presenter != null) {
                    presenter.onFocusChanged(false);
                }
                EventBus.getDefault().post(new UsageStatsEvent(false));
            }
        } else if (requestCode == 11) {
            if (PermissionUtil.hasOverlayPermission(activity)) {
                // Overlay granted: marks the float window visible, stores window type 1 in Hawk,
                // and tells the bound service if it is already connected.
                FloatWindowManager.visible = true;
                Hawk.put("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 1);
                EventReporter.getInstance().reportEvent(activity, "count_set_xfc");
                if (pollingService != null) {
                    pollingService.setFloatWindowVisible(true);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent taskContinueEvent) {
        // Handles only home-flow events of type 5000, the type that showVideoAd passes to
        // showRewardVideo.
        if (taskContinueEvent == null || taskContinueEvent.getPosition() != GoldEvent.POSITION_HOME_FLOW || taskContinueEvent.getType() != 5000) {
            return;
        }
        Logger.error(TAG, "sign = " + signInfo + " mAppTaskInfo = " + appTaskInfo + " mFlowRewardGold = " + flowRewardGold);
        //签到奖励
        if (signInfo != null) {
            showSignReward();
            Logger.error(TAG, "sign");
        }
        //工具使用
        else if (appTaskInfo != null) {
            showAppTaskReward();
            Logger.error(TAG, "useAppReward");
        }
        //流量奖励
        else if (!TextUtils.isEmpty(flowRewardGold)) {
            showFlowReward();
            Logger.error(TAG, "showFlowReward");
        } else if (!TextUtils.isEmpty(stepReward)) {
            showStepReward();
            Logger.error(TAG, "showStepReward");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpEvent(HelpEvent event) {
        if (isActivityGone()) {
            return;
        }
        // Only help type 2 opens the help dialog.
        if (event.getType() == 2) {
            showHelpDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(JLLoadEvent event) {
        if (isActivityGone()) {
            return;
        }
        // A failed ad load at the home position shows the ad dialog after 150 ms.
        if (event != null && event.isFail() && event.getPosition() == GoldEvent.POSITION_HOME) {
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    showAdDialog();
                }
            }, 150);
            Logger.info(TAG, "AdLoadEvent");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent event) {
        if (event != null) {
            Logger.info(TAG, "RefreshHomeEvent isVisible = " + userVisible);
            // Refreshes only when the page is visible; a hidden page ignores the event and relies
            // on loadData when it is shown again.
            if (event.isRefresh() && event.getPosition() == RefreshHomeEvent.POSITION_HOME_MAIN) {
                if (userVisible) {
                    refreshHomeData(2);
                    Logger.info(TAG, "RefreshHomeEvent");
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRewardVideoTaskEvent(HomeRewardVideoTaskEvent event) {
        if (event != null) {
            if (event.getPosition() == HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK) {
                // An event without a task id is logged and ignored.
                if (TextUtils.isEmpty(event.getTask())) {
                    Logger.info(TAG, "Task rule id is null ");
                    return;
                }
                HomeRewardVideoModel homeRewardVideoModel = new HomeRewardVideoModel(new ResultListener<RewardVideoBean>() {
                    @Override
                    public void onResult(RewardVideoBean bean, int requestType) {
                        Logger.info(TAG, "HomeRewardVideoModel onLoadDataSuccess ");
                        refreshHomeData(2);
                    }

                    @Override
                    public void onError(String errorMsg, int errorCode) {
                        Logger.info(TAG, "HomeRewardVideoModel onLoadDataFail ");
                    }
                });

                // Type 1 asks the server for the reward with the stored "sid" and refreshes when
                // it succeeds; type 2 refreshes at once.
                if (activity != null && event.getType() == 1) {
                    homeRewardVideoModel.requestRewardVideo(SpUtils.getString("sid", activity), event.getTask());
                }

                if (event.getType() == 2) {
                    refreshHomeData(2);
                }
                Logger.info(TAG, "onHomeRewardVideoTaskEvent ");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestFloatPermissionEvent(FloatWindowEvent event) {
        if (event != null) {
            // Every FloatWindowEvent counts as an explicit request, so the done-today check is
            // bypassed.
            showFloatPermissionDialog(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        if (event != null) {
            // Only events that ask to show and come from one of these four home positions are
            // handled.
            if (event.isShow() && (event.getPosition() == GoldEvent.POSITION_HOME || event.getPosition() == GoldEvent.POSITION_HOME_FOUND || event.getPosition() == GoldEvent.POSITION_CHARGE_BOX || event.getPosition() == GoldEvent.POSITION_HOME_HEADER_TASK_RIGHT_TOP)) {
                if (!"index_videoInstall".equals(lastGoldType)) {
                    lastGoldType = event.getType();
                    goldAction = event.getAction();
                }
                // An "ad" event with a stored task id loads user info instead of showing a dialog.
                if ("ad".equals(event.getType()) && adData != null && !TextUtils.isEmpty(adData)) {
                    if (presenter != null) {
                        presenter.loadUserInfo(adData);
                    }
                } else {
                    // The branch follows lastGoldType, not this event's type, so once lastGoldType
                    // is fixed at "index_videoInstall" every event takes the showGoldDialog path.
                    if ("sdkAppInstall".equals(lastGoldType)) {
                        //应用
                        showPlayAppGoldDialog("sdkAppInstall", event.getSdkType(), event.getTaskId(), event.getPkgName());
                    } else {
                        showGoldDialog(event.getType(), event.getTaskId(), event.getPkgName());
                    }
                }
            }
            Logger.info(TAG, "onGoldEventEvent Position = " + event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCountDownDialogEvent(ShowCountDownDialogEvent event) {
        if (event != null && event.isShow()) {
            // No dialog is started after state is saved.
            if (!isSaveState) {
                showCountDownDialog(event.getResidueTime(), event.getType());
                Logger.info(TAG, "onShowCountDownDialogEvent");
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowAdDialogEvent(ShowAdDialogEvent event) {
        if (event != null) {
            if (event.isShow()) {
                if (!isSaveState) {
                    // Only the TT_DIALOG type leads to the ad dialog; other types are just logged.
                    if (event.getType() == ShowAdDialogEvent.TT_DIALOG) {
                        showAdDialog();
                    }
                    Logger.info(TAG, "ShowAdDialogEvent type = " + event.getType() + " task id = " + event.getTaskId());
                }
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Handlers that can run before onCreateView
        // check that activity is set, or their callee does.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // activity is captured here; the show and permission methods rely on it being non-null.
        activity = getActivity();
        View view = inflater.inflate(R.layout.home_main_fragment, container, false);
        FrameLayout frameLayout = view.findViewById(R.id.fragment_root);
        view.setBackgroundResource(0);
        // Bound on each view creation and unbound in onDestroyView, so the binding follows the
        // view's lifetime.
        bindPollingService();
        // The fragment is passed in as the listeners, and the countdown listener is also set to
        // this fragment.
        presenter = new NetSpeedPresenter(activity, this, this);
        presenter.setCountdownListener(this);
        presenter.onCreate(savedInstanceState);
        View content = presenter.getView();
        // A presenter without a view leaves fragment_root empty.
        if (content != null) {
            frameLayout.addView(content);
        }
        foundPresenter = new HomeMainPresenter(activity, this, this);
        // The feed presenter's view gets the lifecycle calls forwarded through view, here and in
        // onResume and onDestroy.
        foundPresenter.view.onCreate(savedInstanceState);
        ((FrameLayout) view.findViewById(R.id.task_feed_root)).addView(foundPresenter.view.getView());
        if (presenter != null) {
            // Starts the presenter with the current usage-access state without showing any dialog.
            presenter.onFocusChanged(DeviceInfoUtil.hasUsageStatsPermission(activity));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Stops event delivery before the presenters are torn down.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (foundPresenter != null) {
            foundPresenter.view.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bind in onCreateView and drops the service reference, since the connection
        // callback will not clear it.
        if (activity != null && serviceConnection != null) {
            activity.unbindService(serviceConnection);
            pollingService = null;
        }
    }

    /**
     * A task row of the feed was opened; its gold is claimed when the task reports back ("ad").
     */
    @Override
    public void onAddGold(String taskId) {
        adData = taskId;
    }

    @Override
    public void onSettingClick() {
    }

    @Override
    public void onFetchGoldFail(String msg) {
        Logger.error(TAG, "errMsg = " + msg);
    }

    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        // Resetting adData to "" sends the next "ad" GoldEvent down the dialog path instead of
        // loadUserInfo.
        showOtherGoldDialog(gold);
        adData = "";
        Logger.error(TAG, "msg = " + msg + " gold = " + gold);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        if (foundPresenter != null) {
            foundPresenter.view.onResume();
        }
        // State is live again, so this shows any gold dialog queued while it was saved.
        isSaveState = false;
        enqueueDialog(null);
        Logger.error(TAG, "onResume");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here, dialog commits would throw IllegalStateException, so this flag makes the show
        // methods wait.
        isSaveState = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void initImmersionBar() {
        // Light status bar text, dark navigation icons on a white navigation bar, and no keyboard
        // adjustment.
        ImmersionBar configurator = ImmersionBar.with(this);
        configurator.statusBarDarkFont(false);
        configurator.keyboardEnable(false);
        configurator.navigationBarDarkIcon(true);
        configurator.navigationBarColor("#ffffff");
        configurator.navigationBarColorTransform("#ffffff");
        configurator.init();
    }

    @Override
    public void openPermissions() {
        // The event comes back to this fragment's onRequestFloatPermissionEvent, which shows the
        // overlay dialog.
        EventBus.getDefault().post(new FloatWindowEvent());
    }

    @Override
    public void loadData() {
        if (presenter != null) {
            presenter.onVisible();
        }
        if (AppConfigModel.appConfig.getUserData() != null && AppConfigModel.appConfig.getUserData().getIsNew() == 0) {
            showFloatPermissionDialog(false);
        }
        Logger.error(TAG, "onVisible");
        // A throttled visit skips the refresh; otherwise data is reloaded 300 ms later along with
        // any invalid reward videos.
        if (!ClickIntervalUtils.allowRefreshHomeNet()) {
            return;
        }
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                refreshHomeData(2);
                RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
            }
        }, 300);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restored state means commits are allowed again.
        isSaveState = false;
    }

    @Override
    public void releaseData() {
        Logger.error(TAG, "onInvisible");
        // Tells the presenter the page is hidden, the counterpart of onVisible in loadData.
        if (presenter != null) {
            presenter.onInvisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent closeFullScreenVideoEvent) {
        // Same claim order as the TaskContinueEvent handler, but with no position or type filter,
        // so any full-screen video close claims one pending reward.
        if (closeFullScreenVideoEvent != null) {
            if (signInfo != null) {
                showSignReward();
            } else if (appTaskInfo != null) {
                showAppTaskReward();
            } else if (!TextUtils.isEmpty(flowRewardGold)) {
                showFlowReward();
            } else if (!TextUtils.isEmpty(stepReward)) {
                showStepReward();
            }
        }
    }

    /**
     * The gold is shown as the reward amount, followed 300 ms later by a home refresh through the
     * event bus.
     */
    @Override
    public void onAppRewardGold(int gold) {
        // Returns quietly when the host is gone. A throttled call (allowH5AdDialogB) neither shows
        // the dialog nor refreshes.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached()) {
            return;
        }
        if (ClickIntervalUtils.allowH5AdDialogB()) {
            final GoldDialogFragment2 fragment2 = GoldDialogFragment2.newInstance();
            fragment2.setRewardInfo(gold + "", RefreshHomeEvent.POSITION_HOME_OTHER, false);
            enqueueDialog(fragment2);
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
                }
            }, 300);
        }
    }
}

/*
 * Hosts the lottery presenter's view and reacts to its lottery results, and to gold, ad-failure
 * and red-pack events from EventBus, by showing dialogs. Most gold dialogs go through a FIFO queue
 * that shows one at a time: each dialog's close callback frees the slot and shows the next. Gift,
 * result, red-pack and play-app gold dialogs are shown directly. Each is kept and reused, and
 * shown again only when it is not already up. Between onSaveInstanceState and onResume, queued
 * dialogs wait and a new lottery result is held, then both are replayed in onResume.
 */
package com.garrilix.yundong.lottery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Bean.CircleLotteryResultData;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.JLLoadEvent;
import com.garrilix.yundong.Bean.RedPackRewardEvent;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.base.BaseLazyFragment;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.dialog.fragment.CircleLotteryDialogFragment;
import com.garrilix.yundong.dialog.fragment.GameGoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GiftDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.dialog.fragment.RedPackDialogFragment;
import com.garrilix.yundong.home.model.HomeMainRewardModel;
import com.garrilix.yundong.listener.CircleLotteryListener;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.garrilix.yundong.lottery.presenter.LotteryPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转盘抽奖页面
 */
public class CircleLotteryFragment extends BaseLazyFragment implements CircleLotteryListener, FetchGoldListener {

    /**
     * Container that receives the presenter's view in onCreateView.
     */
    private LinearLayout rootLayout;

    /**
     * Null until onCreateView runs, while EventBus is registered from onCreate, so each caller
     * checks it first.
     */
    private LotteryPresenter presenter;

    /**
     * The result's art value: 1 picks the gift dialog, any other value picks the result dialog.
     */
    private int resultType;

    private CircleLotteryResultData resultData;

    /**
     * Set when a result arrives after the state was saved; onResume shows it once and clears it.
     */
    private boolean hasPendingResult;

    private Activity activity;

    private View rootView;

    /**
     * Read from the arguments; it picks which GoldEvent position the handlers answer to and is
     * passed to the presenter and the result dialog.
     */
    private boolean fromHome;

    /**
     * True from onSaveInstanceState until onResume or onViewStateRestored; while true,
     * enqueueDialog only queues and onLotteryResult defers.
     */
    private boolean stateSaved;
    /**
     * Set in onStop and cleared in onResume; part of isInactive.
     */
    private boolean stopped;

    private HomeMainRewardModel homeModel;

    /**
     * Key from onAddGold; an "ad" GoldEvent spends it on fetchGold, and only a successful fetch
     * clears it.
     */
    private String pendingGoldKey;

    /**
     * Type of the last GoldEvent at this fragment's position; "appInstall" makes each queued
     * dismissal reload the banner ad.
     */
    private String eventType;

    /**
     * Kept across calls, so each later show reuses the same instance.
     */
    private GiftDialogFragment lotteryDialog;
    private CircleLotteryDialogFragment resultDialog;
    private GoldDialogFragment goldDialog;
    private RedPackDialogFragment rewardDialog;

    /**
     * Action of the last matching GoldEvent, forwarded to the play-app gold dialog.
     */
    private String Action = "";
    /**
     * Set by redPackEvent so the next queued dismissal resumes auto lottery; it is cleared only
     * when the presenter exists.
     */
    private boolean redPackShowing;

    // TAG
    private String TAG = "CircleLotteryFragment";


    // 队列控制弹窗逻辑
    // 队列
    private Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();
    // 当前正在显示的弹窗
    private BaseDialogFragment currentDialog = null;

    /**
     * Follows stateSaved, but only showPlayAppGoldDialog reads it.
     */
    private boolean dialogSuppressed;
    // 加入队列
    private void enqueueDialog(BaseDialogFragment dialog) {
        // A null argument adds nothing and only tries to show the next waiting dialog; onResume
        // and onDialogDismissed call it that way.
        if (dialog != null) {
            dialogQueue.offer(dialog);
            Logger.debug(TAG, "加入队列 size = " + dialogQueue.size());
        }
        // Only one queued dialog is up at a time. If two gold events arrive, the first is shown
        // and the second waits until the first's callback runs onDialogDismissed.
        if (currentDialog == null && !stateSaved) {
            currentDialog = dialogQueue.poll();
            Logger.debug(TAG, "读取队列 size = " + dialogQueue.size());
            // Queue was empty, so nothing to show.
            if (currentDialog == null) {
                return;
            }
            // The callback is attached before showing so that closing this dialog moves the queue
            // on.
            currentDialog.setCallback(new SimpleActionListener() {
                @Override
                public void onAction() {
                    onDialogDismissed();
                }
            });
            // The concrete type selects which show method is called on the dequeued dialog.
            if (currentDialog instanceof GoldDialogFragment) {
                Logger.debug(TAG, "显示GoldDialogFragment弹窗");
                ((GoldDialogFragment) currentDialog).show(getChildFragmentManager(), TAG);
            } else if (currentDialog instanceof GoldDialogFragment2) {
                Logger.debug(TAG, "显示ShowGoldDialogFragment弹窗");
                ((GoldDialogFragment2) currentDialog).show(getChildFragmentManager(), TAG);
            } else if (currentDialog instanceof GameGoldDialogFragment) {
                Logger.debug(TAG, "显示ShowGameGoldDialogFragment弹窗");
                ((GameGoldDialogFragment) currentDialog).show(getChildFragmentManager(), TAG);
            }
        }
    }

    /**
     * Runs for every queued dialog that closes. It resumes auto lottery only after a red pack
     * flow, and reloads the banner ad when the last gold event was "appInstall". It then frees the slot and
     * shows the next queued dialog.
     */
    private void onDialogDismissed() {
        if("appInstall".equals(eventType)){
            if (presenter != null) {
                presenter.loadBannerAd();
            }
        }
        if (redPackShowing) {
            if (presenter != null) {
                redPackShowing = false;
                presenter.resumeAutoLottery();
            }
        }
        // currentDialog must be cleared before the next enqueueDialog call, or that call would see
        // the slot taken and show nothing.
        currentDialog = null;
        enqueueDialog(null);
        Logger.debug(TAG, "关闭弹窗监听");
    }


    /**
     * The flag goes into the arguments Bundle so it is still there when the fragment is recreated;
     * onCreateView reads it back.
     */
    public static CircleLotteryFragment newInstance(boolean fromHome) {
        Bundle args = new Bundle();
        args.putBoolean("fromHome", fromHome);
        CircleLotteryFragment fragment = new CircleLotteryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True after onStop until onResume, or when the activity is missing, finishing or destroyed,
     * or the fragment is not added.
     */
    private boolean isInactive() {
        return stopped
                || activity == null
                || activity.isFinishing()
                || activity.isDestroyed()
                || !isAdded();
    }

    /**
     * Asks the presenter to request the page again; does nothing before onCreateView.
     */
    public void refreshLottery() {
        if (presenter == null) {
            return;
        }
        presenter.requestPage();
    }

    @Override
    public void onAddGold(String action) {
        // Only stores the key; the fetch happens when a matching "ad" GoldEvent arrives.
        pendingGoldKey = action;
    }

    /**
     * 显示 获取到的金币 弹窗...
     *
     * @param number
     */
    private void showGoldAmountDialog(int number) {
        Activity activity = this.activity;
        // Besides lifecycle checks, the allowH5AdDialog throttle can drop this dialog.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached() || !ClickIntervalUtils.allowH5AdDialog()) {
            return;
        }
        GoldDialogFragment2 goldDialog2 = GoldDialogFragment2.newInstance();
        goldDialog2.setRewardInfo(number + "", RefreshHomeEvent.POSITION_HOME_OTHER, false);
        // Queued rather than shown, so it waits behind any gold dialog already up.
        enqueueDialog(goldDialog2);
    }


    /**
     * 抽奖弹窗
     */
    private void showLotteryDialog() {
        if (isInactive()) {
            return;
        }
        // Throttled by allowClick; the reused dialog is shown again only when its view is not
        // ready, and closing it resumes auto lottery.
        if (ClickIntervalUtils.allowClick()) {
            if (lotteryDialog == null) {
                lotteryDialog = GiftDialogFragment.newInstance();
                lotteryDialog.showWithType(getChildFragmentManager(), TAG, 1);
            } else if (!lotteryDialog.isViewReady()) {
                lotteryDialog.showWithType(getChildFragmentManager(), TAG, 1);
            }
            // The callback is set again on each call, whether or not the dialog was shown this
            // time.
            lotteryDialog.setCallback(new SimpleActionListener() {
                @Override
                public void onAction() {
                    if (presenter != null) {
                        presenter.resumeAutoLottery();
                    }
                    Logger.error("CircleLotteryView", "Dialog dismiss ");
                }
            });
        }
    }

    /**
     * 抽奖页面金币弹窗
     */
    private void showGoldDialog(final String type, final String action, String pkgName) {
        Activity activity = this.activity;
        // Throttled by allowDialogM on top of the lifecycle checks.
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || !ClickIntervalUtils.allowDialogM()) {
            return;
        }
        GoldDialogFragment dialog = GoldDialogFragment.newInstance();
        dialog.setParams(type, action, GoldEvent.POSITION_LOTTERY, "", pkgName, 0);
        //进入队列逻辑
        enqueueDialog(dialog);
    }

    /**
     * Same pattern as showLotteryDialog; the passed data reaches the dialog only when showWithData
     * is called.
     */
    private void showResultDialog(CircleLotteryResultData resultData) {
        if (isInactive()) {
            return;
        }
        if (ClickIntervalUtils.allowClick()) {
            if (resultDialog == null) {
                resultDialog = CircleLotteryDialogFragment.newInstance();
                resultDialog.showWithData(getChildFragmentManager(), TAG, resultData, fromHome);
            } else if (!resultDialog.isViewReady()) {
                resultDialog.showWithData(getChildFragmentManager(), TAG, resultData, fromHome);
            }
            resultDialog.setCallback(new SimpleActionListener() {
                @Override
                public void onAction() {
                    if (presenter != null) {
                        presenter.resumeAutoLottery();
                    }
                    Logger.error("CircleLotteryView", "Dialog dismiss ");
                }
            });
        }
    }

    /**
     * Shown directly, not queued, and refused while dialogSuppressed is set. Closing it reloads
     * the lottery page instead of resuming auto lottery.
     */
    private void showPlayAppGoldDialog(String type, final String SDKtype, String action, String pkgName) {
        Logger.error("CircleLotteryFragment", "showPlayAppGoldDialog isVisible = " + userVisible);
        if (dialogSuppressed) {
            return;
        }
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || !ClickIntervalUtils.allowDialogG()) {
            return;
        }
        if (goldDialog == null) {
            goldDialog = GoldDialogFragment.newInstance();
            // Passes both the Action field from the last GoldEvent and the action argument, which
            // the caller fills from the event's task id.
            goldDialog.showWithSubType(getChildFragmentManager(), TAG, type, SDKtype,
                    Action, GoldEvent.POSITION_LOTTERY, action, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
        } else if (!goldDialog.isViewReady()) {
            goldDialog
                    .showWithSubType(getChildFragmentManager(), TAG, type, SDKtype,
                            Action, GoldEvent.POSITION_LOTTERY, action, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
        }
        goldDialog.setCallback(new SimpleActionListener() {
            @Override
            public void onAction() {
                refreshLottery();
            }
        });
    }


    //调用奖励视频广告
    private void showVideoAd() {
        Logger.error(TAG, "--showVideoAd--调用激励视频");
        // Targets the lottery position with no gold callback, then shows the video in the current
        // activity.
        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(activity);
        presenter.setTaskInfo(GoldEvent.POSITION_LOTTERY, "", "");
        presenter.setGoldCallback(null);
        presenter.showRewardVideo(14000, activity);
    }

    @Override
    public void showRedPackDialog() {
        Activity activity = this.activity;
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached() || !ClickIntervalUtils.allowRedPackDialog()) {
            return;
        }
        if (rewardDialog == null) {
            rewardDialog = RedPackDialogFragment.newInstance();
            rewardDialog.show(getChildFragmentManager(), TAG);
        } else if (!rewardDialog.isShowing()) {
            rewardDialog.show(getChildFragmentManager(), TAG);
        }
        rewardDialog.setRedPackListener(new RedPackDialogFragment.RedPackListener() {
            @Override
            public void onOpenClicked() {
                showVideoAd();
            }

            @Override
            public void onCloseClicked() {
                if (presenter != null) {
                    presenter.resumeAutoLottery();
                }
            }
        });
    }

    @Override
    public void onLotteryResult(CircleLotteryResultData d) {
        if (d == null) {
            return;
        }
        // 保存结果，状态恢复后再显示
        resultData = d;
        resultType = d.getArt();
        if (stateSaved) {
            hasPendingResult = true;
        } else {
            if (resultType == 1) {
                showLotteryDialog();
            } else {
                showResultDialog(d);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Captured here; the dialog guards and the presenter use this reference.
        this.activity = getActivity();
        rootView = inflater.inflate(R.layout.circle_lottery_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromHome = bundle.getBoolean("fromHome", false);
        }
        initImmersionBar();
        rootLayout = rootView.findViewById(R.id.layout_root);
        homeModel = new HomeMainRewardModel(this);

        // Built after fromHome is read, since the presenter takes it; its view is added to the
        // layout only when not null.
        presenter = new LotteryPresenter(activity, fromHome, this);
        presenter.restoreState(savedInstanceState);
        View presenterView = presenter.getView();
        if (presenterView != null) {
            rootLayout.addView(presenterView);
        }
        return rootView;
    }

    //释放资源
    @Override
    public void onDestroy() {
        // Releases the presenter and cancels the gold request before unregistering from EventBus.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (homeModel != null) {
            homeModel.cancelRequest();
        }
        //取消注册事件
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(JLLoadEvent event) {
        if (isInactive()) {
            return;
        }
        if (event != null && event.isFail()) {
            // 广告加载失败
            int position = fromHome ? GoldEvent.POSITION_HOME_TAB_LOTTERY : GoldEvent.POSITION_LOTTERY;
            if (event.getPosition() == position) {
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        showLotteryDialog();
                    }
                }, 100);
                Logger.info("CircleLotteryFragment", "AdLoadEvent");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //获得金币回调
    @Override
    public void onFetchGoldFail(String msg) {
        // Only logs; pendingGoldKey is kept, so the next "ad" event tries the fetch again.
        Logger.error("CircleLotteryFragment", "errMsg = " + msg);
    }

    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        showGoldAmountDialog(gold);
        pendingGoldKey = "";
        Logger.error("CircleLotteryFragment", "msg = " + msg + " gold = " + gold);
    }


    /**
     * 金币事件回调
     *
     * @param event 回调参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        // Only events marked to show at this fragment's position act; the log below runs for every
        // non-null event.
        if (event != null) {
            int position = fromHome ? GoldEvent.POSITION_HOME_TAB_LOTTERY : GoldEvent.POSITION_LOTTERY;
            if (event.isShow() && event.getPosition() == position) {
                eventType = event.getType();
                Action = event.getAction();
                // An "ad" event with an empty key fails this test and also the next one, so it
                // falls through to the delayed gold dialog.
                if ("ad".equals(event.getType()) && pendingGoldKey != null && !TextUtils.isEmpty(pendingGoldKey)) {
                    if (homeModel != null && activity != null) {
                        String sid = SpUtils.getString("sid", activity);
                        homeModel.fetchGold(sid, pendingGoldKey);
                    }
                } else if ("sdkAppInstall".equals(eventType)) {
                    showPlayAppGoldDialog("sdkAppInstall", event.getSdkType(), event.getTaskId(), event.getPkgName());
                } else {
                    // The 100 ms delay defers the queued gold dialog; the lambda reads the
                    // effectively final event.
                    MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                        @Override
                        public void run() {
                            showGoldDialog(event.getType(), event.getAction(), event.getPkgName());
                        }
                    }, 100);
                }
            }
            Logger.info("CircleLotteryFragment", "onGoldEventEvent Position = " + event.getPosition() + " from home = " + fromHome);
        }
    }

    @Override
    public void onPause() {
        // The banner stops while paused, and onResume starts it again.
        super.onPause();
        if (presenter != null) {
            presenter.stopBanner();
        }
    }

    @Override
    public void onResume() {
        // Clears the saved-state flags first so that the replayed result and the queue pump are
        // allowed to show dialogs.
        super.onResume();
        stopped = false;
        if (presenter != null) {
            presenter.startBanner();
        }
        stateSaved = false;
        dialogSuppressed = false;

        if (hasPendingResult) {
            if (resultType == 1) {
                showLotteryDialog();
            } else {
                showResultDialog(resultData);
            }
            hasPendingResult = false;
        }
        // Shows any dialog that was queued while the state was saved.
        enqueueDialog(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until resume, dialogs are deferred rather than committed.
        stateSaved = true;
        dialogSuppressed = true;
    }

    @Override
    public void onStop() {
        // Set before super.onStop so isInactive already reports true.
        stopped = true;
        super.onStop();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Clears the same flags as onResume, so dialogs are allowed again once the view state is
        // restored.
        stateSaved = false;
        dialogSuppressed = false;
    }

    @Override
    public void loadData() {
        if (presenter != null) {
            presenter.setVisible();
        }
    }

    /**
     * 红包回调
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPackEvent(RedPackRewardEvent event) {
        // Always matches the plain lottery position, even for home-tab instances. It closes the
        // red-pack dialog and queues a gold dialog, whose dismissal resumes auto lottery.
        if (event != null) {
            int position = GoldEvent.POSITION_LOTTERY;
            if (event.getPosition() == position) {
                if (rewardDialog != null) {
                    rewardDialog.dismissAllowingStateLoss();
                }
                //红包领取
                redPackShowing = true;
                showGoldDialog(event.getType(), "", "");
            }
        }
    }

    @Override
    public void releaseData() {
        if (presenter != null) {
            presenter.onHide();
        }
    }

    @Override
    public void initImmersionBar() {
        // Light status-bar text, a white navigation bar with dark icons, and no keyboard
        // adjustment.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .keyboardEnable(false)
                .navigationBarDarkIcon(true)
                .navigationBarColor("#ffffff")
                .navigationBarColorTransform("#ffffff")
                .init();
    }
}

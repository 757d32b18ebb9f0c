/*
 * Hosts the guess-the-size game view from GuessSizePresenter and shows the dialogs around each
 * round and each coin reward. A round result arrives through onGuessSizeGo and becomes a size
 * dialog; closing it resets the presenter's card and requests a page. Coin events from EventBus
 * are claimed from the server, shown directly, or queued so that reward dialogs appear one after
 * another. Lifecycle callbacks maintain stateSaved, dialogSuppressed and stopped, and onResume
 * replays a deferred round dialog and then the queue.
 */
package com.garrilix.yundong.lottery.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GuessSizeGoData;
import com.garrilix.yundong.Bean.JLLoadEvent;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.base.BaseLazyFragment;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.dialog.fragment.GameGoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GiftDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.dialog.fragment.GuessSizeDialogFragment;
import com.garrilix.yundong.home.model.HomeMainRewardModel;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.GuessSizeListener;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.garrilix.yundong.lottery.presenter.GuessSizePresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessSizeFragment extends BaseLazyFragment implements GuessSizeListener, FetchGoldListener {

    // 猜大小弹窗
    public GuessSizeDialogFragment sizeDialog;

    public GiftDialogFragment hintDialog;

    // 金币弹窗
    public GoldDialogFragment goldDialog;

    public GuessSizePresenter presenter;

    /**
     * Last round data from onGuessSizeGo; showSizeDialog hands it to the dialog.
     */
    public GuessSizeGoData sizeData;

    /**
     * Taken from sizeData.getArt(). When onResume replays a deferred round, 1 selects the hint
     * dialog and any other value selects the size dialog.
     */
    public int artType;
    /**
     * Set by onAddGold and emptied after a successful claim, so each id is used for at most one
     * successful fetch.
     */
    public String goldId;
    /**
     * Type of the last GoldEvent for this position. "appInstall" makes closing a dialog request an
     * ad from the presenter.
     */
    public String eventType;
    public String eventAction;
    public HomeMainRewardModel homeModel;
    public FragmentActivity hostActivity;

    public String fragmentTag = "GuessSizeFragment";

    /**
     * Reward dialogs waiting to be shown in arrival order; currentDialog holds the one on screen.
     */
    public Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();
    public BaseDialogFragment currentDialog = null;
    /**
     * True between onSaveInstanceState and the next onViewStateRestored or onResume. Showing a
     * DialogFragment commits a transaction, which throws IllegalStateException once state is
     * saved.
     */
    public boolean stateSaved;

    public boolean dialogSuppressed;
    public boolean stopped;
    /**
     * Marks a round result that arrived while state was saved; onResume consumes it.
     */
    public boolean pendingDialog;

    /**
     * Queues a non-null dialog, then shows the queue head if no queued dialog is up and state is
     * not saved. A null argument only pumps the queue. For example, after a dismissal,
     * onDialogDismissed passes null and the next queued dialog appears.
     */
    public final void enqueueDialog(BaseDialogFragment dialog) {
        if (dialog != null) {
            dialogQueue.offer(dialog);
            Logger.debug(fragmentTag, "加入队列 size = " + dialogQueue.size());
        }
        if (currentDialog != null || stateSaved) {
            return;
        }
        currentDialog = dialogQueue.poll();
        Logger.debug(fragmentTag, "读取队列 size = " + dialogQueue.size());
        if (currentDialog != null) {
            // The callback is attached before showing, so closing this dialog frees the slot and
            // pulls the next one.
            currentDialog.setCallback(this::onDialogDismissed);
            if (currentDialog instanceof GoldDialogFragment) {
                Logger.debug(fragmentTag, "显示GoldDialogFragment弹窗");
                ((GoldDialogFragment) currentDialog).show(getChildFragmentManager(), fragmentTag);
            } else if (currentDialog instanceof GoldDialogFragment2) {
                Logger.debug(fragmentTag, "显示ShowGoldDialogFragment弹窗");
                ((GoldDialogFragment2) currentDialog).show(getChildFragmentManager(), fragmentTag);
            } else if (currentDialog instanceof GameGoldDialogFragment) {
                Logger.debug(fragmentTag, "显示ShowGameGoldDialogFragment弹窗");
                ((GameGoldDialogFragment) currentDialog).show(getChildFragmentManager(), fragmentTag);
            }
        }
    }

    /**
     * For an "appInstall" event it requests an ad. It then clears currentDialog, which
     * enqueueDialog needs before it will show the next queued dialog.
     */
    private void onDialogDismissed() {
        if ("appInstall".equals(eventType)) {
            if (presenter != null) {
                presenter.requestAd();
            }
        }
        currentDialog = null;
        enqueueDialog(null);
        Logger.debug(fragmentTag, "关闭弹窗监听");
    }

    /**
     * Unlike the host checks in the gold dialog methods, this one does not consult isDetached.
     */
    public final boolean isUnavailable() {
        return stopped || hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed() || !isAdded();
    }


    @Override
    public void onAddGold(String goldId) {
        this.goldId = goldId;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration happens once even if the view is recreated; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hostActivity = getActivity();
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        initImmersionBar();
        homeModel = new HomeMainRewardModel(this);

        presenter = new GuessSizePresenter(hostActivity, this);
        // restoreState receives null on a first creation and the saved bundle after recreation. A
        // null presenter view leaves the root empty.
        presenter.restoreState(savedInstanceState);
        View view = presenter.getView();
        if (view != null) {
            root.addView(view);
        }
        return root;
    }

    @Override
    public void onDestroy() {

        // Unregisters first so that no event handler runs against a presenter that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (homeModel != null) {
            homeModel.cancelRequest();
        }
        super.onDestroy();
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        // Only logged; goldId is kept, so a later "ad" event can retry the claim.
        Logger.error("CircleLotteryFragment", "errMsg = " + errMsg);
    }

    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        showGoldReward(gold);
        // Cleared after queueing the reward, so the same id is not claimed twice.
        goldId = "";
        Logger.error("CircleLotteryFragment", "msg = " + msg + " gold = " + gold);

    }

    /**
     * Ignores null events, events not marked to show, and events for other positions. An "ad"
     * event with a goldId claims coins. "sdkAppInstall" opens the play-app dialog directly.
     * Everything else, including "ad" without a goldId, queues a coin dialog after 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        if (event != null && event.isShow()) {
            if (event.getPosition() != GoldEvent.POSITION_GUESS_SIZE) {
                return;
            }
            eventType = event.getType();
            // Stored for the dialog callbacks and showPlayAppGoldDialog, which read them after
            // this handler returns.
            eventAction = event.getAction();
            if ("ad".equals(event.getType()) && goldId != null && !TextUtils.isEmpty(goldId)) {
                if (homeModel != null && hostActivity != null) {
                    String sid = SpUtils.getString("sid", hostActivity);
                    homeModel.fetchGold(sid, goldId);
                }
            } else if ("sdkAppInstall".equals(eventType)) {
                showPlayAppGoldDialog("sdkAppInstall", event.getSdkType(), event.getTaskId(), event.getPkgName());
            } else {
                // showGoldDialog re-checks the host state when the runnable runs, because the
                // fragment may have gone away during the delay.
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        showGoldDialog(event.getType(), event.getAction(), event.getPkgName());
                    }
                }, 200);
            }
            Logger.info(fragmentTag, "onGoldEventEvent Position = " + event.getPosition());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null){
            // The banner resumes before the flags are cleared. The flags must be cleared before
            // the deferred dialog and the queue pump, since both return early while stopped or
            // stateSaved.
            presenter.resumeBanner();
        }

        stopped = false;

        stateSaved = false;
        dialogSuppressed = false;
        if (pendingDialog) {
            // artType 1 means the hint dialog, otherwise the size dialog. This uses the last
            // stored sizeData, which includes a deferred result.
            if (artType == 1) {
                showHintDialog();
            } else {
                showSizeDialog();
            }
            // Cleared even if the show call returned early, so a deferred round is replayed at
            // most once.
            pendingDialog = false;
        }
        enqueueDialog(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Until resume or view-state restore, queued dialogs wait and showPlayAppGoldDialog is
        // skipped.
        stateSaved = true;

        dialogSuppressed = true;
    }

    @Override
    public void onStop() {
        // Set before super.onStop, so isUnavailable reports true during the stop.
        stopped = true;

        super.onStop();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        stateSaved = false;
        dialogSuppressed = false;
    }

    /**
     * Asks the presenter for a page once a round or hint dialog has finished. It does nothing
     * before onCreateView has created the presenter.
     */
    public void onPresenterDismiss() {
        if (presenter == null) {
            return;
        }
        presenter.requestPage();
    }

    @Override
    public void initImmersionBar() {
        // Light status-bar text, a white navigation bar with dark icons, and keyboard handling by
        // ImmersionBar turned off.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardEnable(false);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.init();
    }

    /**
     * Queues a GoldDialogFragment2 that shows the amount as text; for example, gold 30 becomes
     * "30". It is skipped when the host is gone or allowH5AdDialog refuses.
     */
    public final void showGoldReward(int gold) {
        if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed() && isAdded() && !isDetached()) {

            if (!ClickIntervalUtils.allowH5AdDialog()) {
                return;
            }
            GoldDialogFragment2 goldDialog = GoldDialogFragment2.newInstance();
            goldDialog.setRewardInfo(gold + "", RefreshHomeEvent.POSITION_HOME_OTHER, false);
            enqueueDialog(goldDialog);
        }
    }

    @Override
    public void onGuessSizeGo(GuessSizeGoData goData) {
        // Null data is ignored. A second result that arrives while state is saved overwrites the
        // first, so only the latest round is shown on resume.
        if (goData == null) {
            return;
        }

        sizeData = goData;
        artType = sizeData.getArt();
        // While state is saved the incoming goData is stored and the pending flag is set.
        if (stateSaved) {
            pendingDialog = true;
            return;
        }
        showSizeDialog();

    }

    /**
     * Creates the hint dialog once and reuses it, showing a reused instance only when isViewReady
     * is false. The callback is reset on each call and leads to onPresenterDismiss. If allowClick
     * refuses, nothing is shown and the call is not retried.
     */
    public final void showHintDialog() {
        if (isUnavailable()) {
            return;
        }
        if (ClickIntervalUtils.allowClick()) {
            if (hintDialog == null) {
                hintDialog = GiftDialogFragment.newInstance();
                hintDialog.showWithType(getChildFragmentManager(), fragmentTag, 1);
            } else {
                if (!hintDialog.isViewReady()) {
                    hintDialog.showWithType(getChildFragmentManager(), fragmentTag, 1);
                }
            }
            hintDialog.setCallback(new SimpleActionListener() {
                @Override
                public void onAction() {
                    onPresenterDismiss();
                }
            });
        }

    }

    /**
     * Same reuse pattern as the hint dialog. A reused instance that is still ready is not shown
     * again and does not receive the new sizeData.
     */
    public final void showSizeDialog() {
        if (isUnavailable()) {
            return;
        }
        if (ClickIntervalUtils.allowClick()) {
            if (sizeDialog == null) {
                sizeDialog = GuessSizeDialogFragment.newInstance();
                sizeDialog.showDialog(getChildFragmentManager(), fragmentTag, sizeData);
            } else {
                if (!sizeDialog.isViewReady()) {
                    sizeDialog.showDialog(getChildFragmentManager(), fragmentTag, sizeData);
                }
            }
            // On the dialog's action the card is reset before a new page is requested.
            sizeDialog.setCallback(new SimpleActionListener() {
                @Override
                public void onAction() {
                    if (presenter != null) {
                        presenter.resetCard();
                    }
                    onPresenterDismiss();
                    Logger.error("CircleLotteryView", "Dialog dismiss ");
                }
            });
        }

    }

    /**
     * Builds a GoldDialogFragment for the event and queues it, provided the host state and the
     * allowDialogM interval both pass.
     */
    public final void showGoldDialog(String type, String action, String pkgName) {
        // 检查Activity和Fragment的状态
        if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed() && isAdded() && !isDetached()) {
            // 检查点击间隔
            if (!ClickIntervalUtils.allowDialogM()) {
                return;
            }
            GoldDialogFragment goldDialogFragment = GoldDialogFragment.newInstance();
            goldDialogFragment.setParams(type, action, GoldEvent.POSITION_LOTTERY, "", pkgName, 0);
            enqueueDialog(goldDialogFragment);
        }

    }
    /**
     * Shows the play-app coin dialog directly, without waiting for currentDialog. It returns early
     * while dialogs are suppressed, when the host is unavailable, or when allowDialogG refuses.
     * Its callback requests an ad when the last event type was "appInstall".
     */
    public final void showPlayAppGoldDialog(String type, String subType, String taskId, String pkgName) {
        Logger.error("CircleLotteryFragment", "showPlayAppGoldDialog isVisible = " + userVisible);
        if (dialogSuppressed) {
            return;
        }
        if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed() && isAdded() && !isDetached()) {
            // 检查点击间隔
            if (!ClickIntervalUtils.allowDialogG()) {
                return;
            }
            if (goldDialog == null) {
                goldDialog = GoldDialogFragment.newInstance();
                goldDialog.showWithSubType(getChildFragmentManager(), fragmentTag, type, subType, eventAction, GoldEvent.POSITION_LOTTERY, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
            } else {
                if (!goldDialog.isViewReady()) {
                    goldDialog.showWithSubType(getChildFragmentManager(), fragmentTag, type, subType, eventAction, GoldEvent.POSITION_LOTTERY, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
                }
            }
            goldDialog.setCallback(new SimpleActionListener() {
                @Override
                public void onAction() {
                    if ("appInstall".equals(eventType)) {
                        if (presenter != null) {
                            presenter.requestAd();
                        }
                    }
                }
            });
        }
    }

    /**
     * A failed ad load for the guess-size position shows the hint dialog after 150 ms. Other
     * events are ignored, and nothing happens while isUnavailable is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(JLLoadEvent event) {
        if (isUnavailable()) {
            return;
        }
        if (event != null) {
            if (event.isFail() && event.getPosition() == GoldEvent.POSITION_GUESS_SIZE) {
                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        showHintDialog();
                    }
                }, 150);
                Logger.info("CircleLotteryFragment", "AdLoadEvent");
            }
        }
    }

}

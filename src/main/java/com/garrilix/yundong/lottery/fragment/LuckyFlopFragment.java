/*
 * Runs the lucky-flop screen: it inflates a frame layout, adds the LuckyFlopPresenter's view to
 * it, and answers presenter callbacks and EventBus events by showing rule, ad, flop-info, red-pack
 * and reward dialogs. Reward dialogs go through a first-in, first-out queue, so only one shows at
 * a time; each shown dialog's close callback clears the current slot and pulls the next one. Flags
 * set in onSaveInstanceState hold queued dialogs back until onResume clears them and drains the
 * queue. For ad rewards, onAddGold stores an amount, a lucky-flop GoldEvent of type "ad" sends it
 * to fetchGold, and onFetchGoldSuccess queues the resulting gold dialog.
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
import com.garrilix.yundong.Bean.JLLoadEvent;
import com.garrilix.yundong.Bean.LuckyFlopInfoData;
import com.garrilix.yundong.Bean.RedPackRewardEvent;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.Bean.TaskContinueEvent;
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
import com.garrilix.yundong.dialog.fragment.LuckyFlopGoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.RedPackDialogFragment;
import com.garrilix.yundong.dialog.fragment.RulesDialogFragment;
import com.garrilix.yundong.home.model.HomeMainRewardModel;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.LuckyFlopListener;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.garrilix.yundong.lottery.presenter.LuckyFlopPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 幸运翻一翻
 */
public class LuckyFlopFragment extends BaseLazyFragment implements LuckyFlopListener, FetchGoldListener {

    private static final String TAG = "LuckyFlopFragment";
    public LuckyFlopPresenter lotteryPresenter;
    public GiftDialogFragment adDialog;
    public RedPackDialogFragment rewardDialog;
    public LuckyFlopGoldDialogFragment flopInfoDialog;
    public GoldDialogFragment playGoldDialog;
    public FragmentActivity hostActivity;

    /**
     * Stored by setFlopInfo and read by showFlopInfoDialog, which passes it to the dialog.
     */
    public LuckyFlopInfoData flopInfo;

    public HomeMainRewardModel homeModel;

    /**
     * Set by onAddGold and cleared to "" after a successful fetch, so an "ad" event only fetches
     * while an amount is pending.
     */
    public String goldAmount;
    /**
     * Type of the last lucky-flop GoldEvent; onDialogClosed reads it to decide whether to reload
     * the ad list.
     */
    public String eventType;
    /**
     * Action of the last lucky-flop GoldEvent; showPlayAppGoldDialog uses this field rather than a
     * parameter.
     */
    public String goldAction;

    public String tag;
    /**
     * True from onStop until the next onResume; makes isNotVisible report the content as hidden.
     */
    public boolean stopped;
    /**
     * True between onSaveInstanceState and onResume or onViewStateRestored; while set, the queue
     * shows nothing and setFlopInfo drops its data.
     */
    public boolean instanceStateSaved;
    /**
     * Same lifetime as instanceStateSaved, but only showPlayAppGoldDialog checks it.
     */
    public boolean dialogBlocked;

    public RulesDialogFragment ruleDialog;

    public Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();

    /**
     * Null means no queued dialog is on screen, which is the only state in which enqueueDialog
     * polls the queue.
     */
    public BaseDialogFragment currentDialog = null;

    public LuckyFlopFragment() {
        tag = TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for a new view while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hostActivity = getActivity();

        final FrameLayout contentView = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);

        initImmersionBar();
        homeModel = new HomeMainRewardModel(this);
        lotteryPresenter = new LuckyFlopPresenter(hostActivity, this);
        lotteryPresenter.restoreState(savedInstanceState);
        final View presenterView = lotteryPresenter.getView();
        // If the presenter has no view, the empty frame is returned as the content.
        if (null != presenterView) {
            contentView.addView(presenterView);
        }

        return contentView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(JLLoadEvent event) {
        if (isNotVisible()) {
            return;
        }
        // Only failed ad loads for the lucky-flop position fall back to the watch-video dialog,
        // posted 150 ms later on the main thread.
        if (null != event && event.isFail() && event.getPosition() == GoldEvent.POSITION_LUCKY_FLOP) {
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    showAdDialog();
                }
            }, 150L);
            Logger.info("CircleLotteryFragment", "AdLoadEvent");
        }
    }

    /**
     * 加入队列，当前没有弹窗时依次弹出显示
     */
    public final void enqueueDialog(BaseDialogFragment dialog) {
        // A null argument queues nothing and only tries to show the next waiting dialog; onResume
        // and onDialogClosed call it this way.
        if (null != dialog) {
            dialogQueue.offer(dialog);
            Logger.debug(tag, "加入队列 size = " + dialogQueue.size());
        }
        // While a dialog is current or state is saved, new dialogs stay queued until a close
        // callback or onResume calls this again.
        if (null == currentDialog && !instanceStateSaved) {
            currentDialog = dialogQueue.poll();
            Logger.debug(tag, "读取队列 size = " + dialogQueue.size());
            if (null != currentDialog) {
                // The close callback is what frees the slot; without it the queue would stall
                // after the first dialog.
                currentDialog.setCallback(() -> onDialogClosed());
                if (currentDialog instanceof GoldDialogFragment) {
                    Logger.debug(tag, "显示GoldDialogFragment弹窗");
                    ((GoldDialogFragment) currentDialog).show(getChildFragmentManager(), tag);
                } else if (currentDialog instanceof GoldDialogFragment2) {
                    Logger.debug(tag, "显示ShowGoldDialogFragment弹窗");
                    ((GoldDialogFragment2) currentDialog).show(getChildFragmentManager(), tag);
                } else if (currentDialog instanceof GameGoldDialogFragment) {
                    Logger.debug(tag, "显示ShowGameGoldDialogFragment弹窗");
                    ((GameGoldDialogFragment) currentDialog).show(getChildFragmentManager(), tag);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Showing fragments after state is saved can fail, so both flags stop dialog display until
        // the fragment resumes.
        instanceStateSaved = true;
        dialogBlocked = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        stopped = false;
        if (null != lotteryPresenter) {
            lotteryPresenter.startBannerAutoPlay();
        }
        // Flags are cleared before enqueueDialog(null), so dialogs queued while state was saved
        // are shown now.
        instanceStateSaved = false;
        dialogBlocked = false;

        enqueueDialog(null);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Clears the flags but does not drain the queue; that happens only in onResume.
        instanceStateSaved = false;
        dialogBlocked = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    /**
     * 关闭弹窗监听
     */
    private void onDialogClosed() {
        // The switch is reached only for "appInstall", so the banner ad list is reloaded only after
        // a dialog opened for that event type closes.
        if ("appInstall".equals(eventType)) {
            switch (eventType) {
                case "appInstall":
                    if (lotteryPresenter != null) {
                        lotteryPresenter.requestAdList();
                    }
                    break;
            }
        }
        // currentDialog must be cleared before enqueueDialog, whose null check would otherwise
        // skip the next queued dialog.
        currentDialog = null;
        enqueueDialog(null);
        Logger.debug(tag, "关闭弹窗监听");
    }

    /**
     * Unlike isNotVisible, this also checks isDetached but ignores the stopped flag, so dialogs
     * guarded by it can still open while the fragment is stopped.
     */
    public final boolean isHostInvalid() {
        return null == hostActivity
                || hostActivity.isFinishing()
                || hostActivity.isDestroyed()
                || !isAdded()
                || isDetached();
    }

    /**
     * 获取内容是否可见
     *
     * @return true不可见，false可见
     */
    public final boolean isNotVisible() {
        // Unlike isHostInvalid, this returns true after onStop even when the activity and fragment
        // are still alive.
        return stopped
                || null == hostActivity
                || hostActivity.isFinishing()
                || hostActivity.isDestroyed()
                || !isAdded();
    }

    /**
     * Reloads the page through the presenter; ad, flop-info and play-app dialog callbacks and
     * TaskContinueEvent all end here.
     */
    public void onDialogDismissed() {
        if (null == lotteryPresenter) {
            return;
        }
        lotteryPresenter.requestPage();
    }

    @Override
    public void showRuleDialog(String ruleTitle, String ruleDesc) {
        if (isNotVisible()) {
            return;
        }
        // If ClickIntervalUtils.allowClick() returns false, the request is dropped, not deferred.
        if (ClickIntervalUtils.allowClick()) {
            // The rule dialog is created once and reused; it is shown again only when it is not
            // already showing.
            if (null == ruleDialog) {
                ruleDialog = RulesDialogFragment.newInstance();
                ruleDialog.showWithContent(getChildFragmentManager(), "LuckyFlopRuleDialogFragment", ruleTitle, ruleDesc);
            } else if (!ruleDialog.isShowing()) {
                ruleDialog.showWithContent(getChildFragmentManager(), "LuckyFlopRuleDialogFragment", ruleTitle, ruleDesc);
            }
        }
    }

    @Override
    public void onAddGold(String gold) {
        // Only stored here; onGoldEventEvent later sends it to fetchGold when an "ad" event
        // arrives.
        goldAmount = gold;
    }

    /**
     * 显示奖励弹窗
     *
     * @param gold 金币数
     */
    public final void showGoldDialog(int gold) {
        if (null == hostActivity
                || hostActivity.isFinishing()
                || hostActivity.isDestroyed()
                || !isAdded()
                || isDetached()) {
            return;
        }

        if (!ClickIntervalUtils.allowH5AdDialog()) {
            return;
        }
        final GoldDialogFragment2 dialog = GoldDialogFragment2.newInstance();
        // The amount is passed as text, so a reward of 30 becomes "30".
        dialog.setRewardInfo("" + gold, RefreshHomeEvent.POSITION_HOME_OTHER, false);
        // Goes through the queue, so it waits if another reward dialog is open or state is saved.
        enqueueDialog(dialog);
    }

    /**
     * 显示奖励弹窗
     *
     * @param goldType   类型
     * @param goldDesc   动作
     * @param eventPkg   包名
     */
    public final void showRewardDialog(String goldType, String goldDesc, String eventPkg) {
        if (null == hostActivity
                || hostActivity.isFinishing()
                || hostActivity.isDestroyed()
                || !isAdded()) {
            return;
        }

        if (!ClickIntervalUtils.allowDialogM()) {
            return;
        }


        final GoldDialogFragment dialog = GoldDialogFragment.newInstance();
        // Position is fixed to POSITION_LOTTERY, with an empty fourth argument and 0 as the last.
        dialog.setParams(goldType, goldDesc, GoldEvent.POSITION_LOTTERY, "", eventPkg, 0);
        enqueueDialog(dialog);
    }

    /**
     * 保存翻牌信息并显示对话框
     *
     * @param flopInfo 翻牌信息
     */
    public final void setFlopInfo(final LuckyFlopInfoData flopInfo) {
        // If state is already saved, the info is neither stored nor shown.
        if (!instanceStateSaved) {
            this.flopInfo = flopInfo;
            showFlopInfoDialog();
        }
    }

    /**
     * 显示看视频弹窗
     */
    public final void showAdDialog() {
        if (isHostInvalid()) {
            return;
        }
        if (!ClickIntervalUtils.allowClick()) {
            return;
        }
        // The dialog instance is reused; it is shown again only when its view is not ready.
        if (null == adDialog) {
            adDialog = GiftDialogFragment.newInstance();
            adDialog.showWithType(getChildFragmentManager(), tag, 1);
        } else if (!adDialog.isViewReady()) {
            adDialog.showWithType(getChildFragmentManager(), tag, 1);
        }
        // The callback is attached on every call, even when the dialog was not shown again.
        adDialog.setCallback(new SimpleActionListener() {
            @Override
            public void onAction() {
                onDialogDismissed();
                if (null != lotteryPresenter) {
                    lotteryPresenter.onResume();
                }
            }
        });
    }

    /**
     * 显示运势内容对话框
     */
    public final void showFlopInfoDialog() {
        if (isHostInvalid()) {
            return;
        }
        if (!ClickIntervalUtils.allowClick()) {
            return;
        }
        // Same reuse pattern as showAdDialog, passing the stored flopInfo.
        if (null == flopInfoDialog) {
            flopInfoDialog = LuckyFlopGoldDialogFragment.newInstance();
            flopInfoDialog.showWithInfo(getChildFragmentManager(), tag, flopInfo);
        } else if (!flopInfoDialog.isViewReady()) {
            flopInfoDialog.showWithInfo(getChildFragmentManager(), tag, flopInfo);
        }
        flopInfoDialog.setCallback(new SimpleActionListener() {
            @Override
            public void onAction() {
                onDialogDismissed();
                if (null != lotteryPresenter) {
                    lotteryPresenter.onResume();
                }
            }
        });
    }

    /**
     * 试玩APP金币奖励对话框
     *
     * @param eventType 事件类型
     * @param sdkType   SDK类型
     * @param taskId    任务ID
     * @param pkgName   应用包名
     */
    public final void showPlayAppGoldDialog(String eventType, String sdkType, String taskId, String pkgName) {
        Logger.error("CircleLotteryFragment", "showPlayAppGoldDialog isVisible = " + userVisible);
        // Unlike the other dialog methods, this one bails out while dialogBlocked is set, i.e.
        // after state is saved.
        if (dialogBlocked) {
            return;
        }
        if (null == hostActivity
                || hostActivity.isFinishing()
                || hostActivity.isDestroyed()
                || !isAdded()) {
            return;
        }
        if (!ClickIntervalUtils.allowDialogG()) {
            return;
        }

        if (null == playGoldDialog) {
            playGoldDialog = GoldDialogFragment.newInstance();
            // goldAction comes from the field set by the last lucky-flop GoldEvent, not from the
            // arguments.
            playGoldDialog.showWithSubType(getChildFragmentManager(), tag, eventType, sdkType, goldAction, GoldEvent.POSITION_LOTTERY, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
        } else if (!playGoldDialog.isViewReady()) {
            playGoldDialog.showWithSubType(getChildFragmentManager(), tag, eventType, sdkType, goldAction, GoldEvent.POSITION_LOTTERY, taskId, pkgName, RefreshHomeEvent.POSITION_HOME_MAIN);
        }
        playGoldDialog.setCallback(new SimpleActionListener() {
            @Override
            public void onAction() {
                onDialogDismissed();
            }
        });
    }

    @Override
    public void onFetchGoldSuccess(int reward, String goldDesc) {
        showGoldDialog(reward);
        // Clearing the amount makes a later "ad" event skip fetchGold and fall through to
        // showRewardDialog.
        goldAmount = "";
        Logger.error("CircleLotteryFragment", "msg = " + goldDesc + " gold = " + reward);
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        Logger.error("CircleLotteryFragment", "errMsg = " + errMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event){
        if (event == null || !event.isShow()) {
            return;
        }
        if (event.getPosition() == GoldEvent.POSITION_LUCKY_FLOP) {
            // Both fields are saved before branching, because onDialogClosed and
            // showPlayAppGoldDialog read them later.
            eventType = event.getType();
            goldAction = event.getAction();
            // Example: onAddGold("50") and then an "ad" event calls fetchGold(sid, "50"); if no
            // amount is pending, the "ad" event goes to showRewardDialog instead.
            if ("ad".equals(event.getType()) && null != goldAmount && !TextUtils.isEmpty(goldAmount)) {
                if (null != homeModel && null != hostActivity) {
                    // The session id is read from SpUtils under the key "sid".
                    final String sid = SpUtils.getString("sid", hostActivity);
                    homeModel.fetchGold(sid, goldAmount);
                }
            } else if ("sdkAppInstall".equals(eventType)) {
                // "sdkAppInstall" differs from "appInstall"; only "appInstall" reloads the ad list
                // when a dialog closes.
                showPlayAppGoldDialog("sdkAppInstall", event.getSdkType(), event.getTaskId(), event.getPkgName());
            } else {
                showRewardDialog(event.getType(), event.getAction(), event.getPkgName());
            }
            Logger.info(tag, "onGoldEventEvent Position = " + event.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event == null) {
            return;
        }
        // A continue event for this position reloads the page just as a dialog dismissal does.
        if (event.getPosition() == GoldEvent.POSITION_LUCKY_FLOP) {
            onDialogDismissed();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered in onDestroy but registered in onCreateView only when not yet registered,
        // so a view recreated without destroying the fragment does not register again.
        EventBus.getDefault().unregister(this);
        // The presenter and the home model's request are released after unregistering, so no event
        // handler runs against them during teardown.
        if (null != lotteryPresenter) {
            lotteryPresenter.onDestroy();
        }
        if (null != homeModel) {
            homeModel.cancelRequest();
        }
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        // Sets light status-bar text and a white navigation bar with dark icons.
        final ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardEnable(false);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.init();
    }

    @Override
    public void onFlopInfo(LuckyFlopInfoData flopInfo) {
        if (null == flopInfo || isHostInvalid()) {
            return;
        }

        // Type "1" opens the flop-info dialog, type "2" is handed to the presenter, and any other
        // type is ignored.
        if ("1".equals(flopInfo.getType())) {
            setFlopInfo(flopInfo);
        } else if ("2".equals(flopInfo.getType())) {
            if (null != lotteryPresenter) {
                lotteryPresenter.showInfo(flopInfo);
            }
        }
    }

    @Override
    public void showRedPackDialog() {
        if (isHostInvalid()) {
            return;
        }
        if (!ClickIntervalUtils.allowRedPackDialog()) {
            return;
        }
        // The red-pack dialog is reused and shown again only when it is not already showing.
        if (null == rewardDialog) {
            rewardDialog = RedPackDialogFragment.newInstance();
            rewardDialog.show(getChildFragmentManager(), tag);
        } else if (!rewardDialog.isShowing()) {
            rewardDialog.show(getChildFragmentManager(), tag);
        }
        // The listener is replaced on every call; closing does nothing, and opening starts the
        // rewarded video.
        rewardDialog.setRedPackListener(new RedPackDialogFragment.RedPackListener() {
            @Override
            public void onCloseClicked() {
            }

            @Override
            public void onOpenClicked() {
                // 点击打开后调用激励视频
                showVideoAd();
            }
        });
    }

    /**
     * 显示激励视频广告
     */
    public final void showVideoAd() {
        Logger.error(tag, "--showVideoAd--调用激励视频");
        final RewardVideoPresenter rewardVideoPresenter = RewardVideoPresenter.getInstance(hostActivity);
        rewardVideoPresenter.setTaskInfo(GoldEvent.POSITION_LUCKY_FLOP, "", "");
        // No gold callback is set here; redPackEvent reacts to RedPackRewardEvent for this
        // position.
        rewardVideoPresenter.setGoldCallback(null);
        rewardVideoPresenter.showRewardVideo(14000, hostActivity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPackEvent(RedPackRewardEvent event) {
        if (null == event || event.getPosition() != GoldEvent.POSITION_LUCKY_FLOP) {
            return;
        }
        if (rewardDialog != null) {
            // dismissAllowingStateLoss does not throw when the fragment's state is already saved.
            rewardDialog.dismissAllowingStateLoss();
        }
        // The reward dialog uses the event's type with empty action and package, and goes through
        // showRewardDialog's own checks.
        showRewardDialog(event.getType(), "", "");
    }

}

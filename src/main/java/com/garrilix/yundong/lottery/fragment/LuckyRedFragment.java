/*
 * Runs the lucky-red-pack page: onCreateView builds a LuckyRedPresenter that supplies the content
 * view. The fragment then turns presenter callbacks, gold-fetch results and EventBus reward events
 * into dialogs. Reward dialogs pass through a first-in-first-out queue, so only one is on screen
 * at a time, and each dialog's close callback frees the slot and pulls the next. The stateSaved
 * flag holds the queue from onSaveInstanceState until onViewStateRestored or onResume, because a
 * fragment transaction can throw after state is saved; onResume then drains the queue. The
 * redPackPending and gameGoldPending flags link a closed dialog back to presenter.resumeAutoDraw.
 */
package com.garrilix.yundong.lottery.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.LuckyRedGoBean;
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
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment;
import com.garrilix.yundong.dialog.fragment.GoldDialogFragment2;
import com.garrilix.yundong.dialog.fragment.RedPackDialogFragment;
import com.garrilix.yundong.home.model.HomeMainRewardModel;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.LuckyRedListener;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.garrilix.yundong.lottery.presenter.LuckyRedPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;

import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckyRedFragment extends BaseLazyFragment implements LuckyRedListener, FetchGoldListener {

    /**
     * Used as the log tag and also as the fragment-manager tag for every dialog this fragment
     * shows.
     */
    public String logTag = "LuckyRedFragment";
    /**
     * Set by onAddGold and reset to "" after a successful gold fetch; onGoldEventEvent fetches
     * gold only while this is non-empty.
     */
    public String adId;
    public Activity activity;
    public LuckyRedPresenter presenter;
    public HomeMainRewardModel homeModel;
    /**
     * Holds the type of the latest lucky-red GoldEvent; when it equals "appInstall", the dialog
     * close callback asks the presenter for a banner ad.
     */
    public String eventType;
    /**
     * Kept across calls so showRedPackDialog reuses one instance; a lucky-red RedPackRewardEvent
     * dismisses it.
     */
    public RedPackDialogFragment videoAdDialog;
    /**
     * While true, enqueueDialog only queues and shows nothing.
     */
    public boolean stateSaved;
    /**
     * Dialogs wait here in arrival order; currentDialog is the one on screen, or null when the
     * slot is free.
     */
    public Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();
    public BaseDialogFragment currentDialog = null;
    /**
     * Set when a red-pack reward dialog is queued; auto draw resumes once a dialog
     * closes and this is still set.
     */
    public boolean redPackPending;
    /**
     * Set by showGameGoldDialog; cleared only when a GameGoldDialogFragment closes.
     */
    public boolean gameGoldPending;

    /**
     * hideBackBtn is stored in the arguments so it survives recreation; onCreateView reads it back
     * and treats missing arguments as false.
     */
    public static LuckyRedFragment newInstance(boolean hideBackBtn) {
        Bundle args = new Bundle();
        args.putBoolean("hideBackBtn", hideBackBtn);
        LuckyRedFragment fragment = new LuckyRedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // Shows queued dialogs one at a time; the next one is shown when the current one closes
    public final void enqueueDialog(BaseDialogFragment dialog) {
        // A null dialog adds nothing and only tries to show the head of the queue; onResume and
        // the close callback call it this way.
        if (dialog != null) {
            dialogQueue.offer(dialog);
            Logger.debug(logTag, "加入队列 size = " + dialogQueue.size());
        }
        // If a dialog is open or state is saved, the new one just waits. Example: two enqueues in
        // a row show the first dialog and leave the queue at size 1 until it closes.
        if (currentDialog == null && !stateSaved) {
            currentDialog = dialogQueue.poll();
            Logger.debug(logTag, "读取队列 size = " + dialogQueue.size());
            if (currentDialog != null) {
                // The callback reads currentDialog as a field, so the instanceof check below sees
                // the dialog that is current at the moment it closes.
                currentDialog.setCallback(new SimpleActionListener() {
                    @Override
                    public void onAction() {
                        // Only the game-gold dialog clears its own pending flag, so closing some
                        // other dialog first does not resume auto draw early.
                        if (gameGoldPending && currentDialog instanceof GameGoldDialogFragment) {
                            gameGoldPending = false;
                            if (presenter != null) {
                                presenter.resumeAutoDraw();
                            }
                        }
                        // The flag is cleared only when a presenter exists; without one it stays
                        // set for the next close.
                        if (redPackPending) {
                            if (presenter != null) {
                                redPackPending = false;
                                presenter.resumeAutoDraw();
                            }
                        }
                        // This checks the field from the latest GoldEvent, not the type the
                        // closing dialog was built with.
                        if ("appInstall".equals(eventType)) {
                            if (presenter != null) {
                                presenter.requestBannerAd();
                            }
                        }
                        // The slot must be cleared before the recursive call; otherwise that call
                        // sees a dialog still current and the next queued one never shows.
                        currentDialog = null;
                        enqueueDialog(null);
                        Logger.debug(logTag, "关闭弹窗监听");
                    }
                });
                // Each of the three dialog types is cast to its own class to call show on the
                // child fragment manager.
                if (currentDialog instanceof GoldDialogFragment) {
                    Logger.debug(logTag, "显示GoldDialogFragment弹窗");
                    ((GoldDialogFragment) currentDialog).show(getChildFragmentManager(), logTag);
                } else if (currentDialog instanceof GoldDialogFragment2) {
                    Logger.debug(logTag, "显示ShowGoldDialogFragment弹窗");
                    ((GoldDialogFragment2) currentDialog).show(getChildFragmentManager(), logTag);
                } else if (currentDialog instanceof GameGoldDialogFragment) {
                    Logger.debug(logTag, "显示ShowGameGoldDialogFragment弹窗");
                    ((GameGoldDialogFragment) currentDialog).show(getChildFragmentManager(), logTag);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This registers in onCreateView only when not yet registered, and unregisters in
        // onDestroy, so a view created twice without a destroy in between registers once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The activity is cached for isDestroyed, the presenter, the stored sid and the video ad.
        activity = getActivity();
        Bundle arguments = getArguments();
        boolean hideBackBtn = arguments != null && arguments.getBoolean("hideBackBtn", false);
        // Inflated without attaching to the container, because the fragment system attaches the
        // returned view itself.
        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        initImmersionBar();
        homeModel = new HomeMainRewardModel(this);
        presenter = new LuckyRedPresenter(activity, this, hideBackBtn);
        // savedInstanceState is null on first creation and holds the saved bundle on recreation.
        presenter.restoreState(savedInstanceState);
        View view = presenter.getView();
        // If the presenter returns no view, the root stays empty.
        if (view != null) {
            rootView.addView(view);
        }
        return rootView;
    }

    /**
     * True once the activity is gone or finishing, or the fragment is detached; showGoldAmount,
     * showGoldFragmentDialog and showGameGoldDialog check it before building a dialog.
     */
    public final boolean isDestroyed() {
        return activity == null || activity.isFinishing() || activity.isDestroyed()
                || !isAdded() || isDetached();
    }

    public final void showGoldAmount(int gold) {
        if (isDestroyed()) {
            return;
        }
        // If ClickIntervalUtils refuses, the gold amount is dropped without a dialog.
        if (ClickIntervalUtils.allowH5AdDialog()) {
            GoldDialogFragment2 goldDialog2 = GoldDialogFragment2.newInstance();
            // The int becomes a string, so 120 is passed as "120".
            goldDialog2.setRewardInfo(gold + "", RefreshHomeEvent.POSITION_HOME_OTHER, false);
            enqueueDialog(goldDialog2);
        }
    }

    /**
     * The eventType parameter hides the field of the same name; this method does not update the
     * field.
     */
    public final void showGoldFragmentDialog(String eventType, String action, String pkgName) {
        if (isDestroyed()) {
            return;
        }
        if (ClickIntervalUtils.allowDialogM()) {
            GoldDialogFragment goldFragmentDialog = GoldDialogFragment.newInstance();
            goldFragmentDialog.setParams(eventType, action, GoldEvent.POSITION_LOTTERY, "", pkgName, 0);
            enqueueDialog(goldFragmentDialog);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event reaches the fragment while its presenter is torn down,
        // then cancels any pending gold fetch.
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
    public void initImmersionBar() {
        // Called from onCreateView: light status-bar text, dark navigation icons on a white
        // navigation bar, keyboard handling off.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false);
        immersionBar.keyboardEnable(false);
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.navigationBarColorTransform("#ffffff");
        immersionBar.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resumeBannerAutoPlay();
        }
        // Clearing the flag and then enqueueing null shows any dialog that was queued while state
        // was saved.
        stateSaved = false;
        enqueueDialog(null);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void loadData() {
        // Both lifecycle hooks do nothing until onCreateView has created the presenter.
        if (presenter != null) {
            presenter.onVisible();
        }
    }

    @Override
    public void releaseData() {
        if (presenter != null) {
            presenter.onInvisible();
        }
    }

    /**
     * The red-pack dialog bypasses the queue; it is shown directly and its listener is set again
     * on each call.
     */
    @Override
    public void showRedPackDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()
                || !isAdded() || isDetached()) {
            return;
        }

        if (!ClickIntervalUtils.allowRedPackDialog()) {
            return;
        }
        // Created and shown the first time; after that it is shown again only when not already
        // showing, so repeated calls do not stack copies.
        if (videoAdDialog == null) {
            videoAdDialog = RedPackDialogFragment.newInstance();
            videoAdDialog.show(getChildFragmentManager(), logTag);
        } else if (!videoAdDialog.isShowing()) {
            videoAdDialog.show(getChildFragmentManager(), logTag);
        }
        // Open starts the reward video, and close resumes auto draw right away.
        videoAdDialog.setRedPackListener(new RedPackDialogFragment.RedPackListener() {
            @Override
            public void onOpenClicked() {
                showVideoAd();
            }

            @Override
            public void onCloseClicked() {
                if (presenter != null) {
                    presenter.resumeAutoDraw();
                }
            }
        });
    }

    @Override
    public void showGameGoldDialog(LuckyRedGoBean goBean) {
        // A null bean is ignored without any dialog.
        if (goBean != null) {
            if (isDestroyed()) {
                return;
            }
            if (ClickIntervalUtils.allowClick()) {
                GameGoldDialogFragment gameGoldDialog = GameGoldDialogFragment.newInstance();
                gameGoldDialog.setRewardInfo(goBean.getGold(), goBean.getDid(), RefreshHomeEvent.POSITION_HOME_OTHER);
                // Set before enqueueing, because the close callback checks this flag to decide
                // whether to resume auto draw.
                gameGoldPending = true;
                enqueueDialog(gameGoldDialog);
            }
        }
    }

    @Override
    public void onAddGold(String adId) {
        // Stored for the next lucky-red "ad" GoldEvent, which uses it to fetch gold.
        this.adId =  adId;
    }

    public final void showVideoAd() {
        Logger.error(logTag, "--showVideoAd--调用激励视频");
        // Works on the RewardVideoPresenter from getInstance and sets the lucky-red position and
        // empty task strings before showing.
        RewardVideoPresenter videoPresenter = RewardVideoPresenter.getInstance(activity);
        videoPresenter.setTaskInfo(GoldEvent.POSITION_LUCKY_RED, "", "");
        videoPresenter.setGoldCallback(null);
        videoPresenter.showRewardVideo(14000, activity);
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        Logger.error(logTag, "errMsg = " + errMsg);
    }

    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        // Clearing adId afterwards makes a later "ad" event with no new id go straight to the gold
        // dialog instead of fetching again.
        showGoldAmount(gold);
        adId = "";
        Logger.error(logTag, "msg = " + msg + " gold = " + gold);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void redPackEvent(RedPackRewardEvent event) {
        // Only lucky-red events act: the red-pack dialog is dismissed with state loss allowed,
        // since this may arrive after state is saved. A gold dialog is then queued with the
        // event's type.
        if (event != null) {
            int position = event.getPosition();
            if (position == GoldEvent.POSITION_LUCKY_RED) {
                if (videoAdDialog != null) {
                    videoAdDialog.dismissAllowingStateLoss();
                }
                // Set before queueing so the gold dialog's close resumes auto draw; it is set even
                // if showGoldFragmentDialog drops the dialog.
                redPackPending = true;
                showGoldFragmentDialog(event.getType(), "", "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        // Events with isShow false or another position are ignored. Example: type "ad" with adId
        // "x1" fetches gold, and the answer reaches onFetchGoldSuccess; any other type, or an
        // empty adId, shows the gold dialog at once.
        if (event != null && event.isShow()) {
            if (event.getPosition() == GoldEvent.POSITION_LUCKY_RED) {
                eventType = event.getType();
                if ("ad".equals(eventType) && adId != null && !TextUtils.isEmpty(adId)) {
                    if (homeModel != null && activity != null) {
                        // The session id is read from SpUtils under "sid" on every fetch.
                        String sid = SpUtils.getString("sid", activity);
                        homeModel.fetchGold(sid, adId);
                    }
                } else {
                    showGoldFragmentDialog(eventType, event.getAction(), event.getPkgName());
                }
                Logger.info(logTag, "onGoldEventEvent Position = " + event.getPosition());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent taskEvent) {
        if (taskEvent != null) {
            int position = taskEvent.getPosition();
            if (position == GoldEvent.POSITION_LUCKY_RED) {
            }
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Lets queued dialogs show again once the view state is back.
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set after super so dialogs stop being shown from this point on.
        stateSaved = true;
    }
}

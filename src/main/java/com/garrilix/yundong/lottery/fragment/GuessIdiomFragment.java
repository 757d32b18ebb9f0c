/*
 * Hosts a guess-the-idiom game view built by GuessIdiomPresenter and shows the dialogs that follow
 * each answer and each coin reward. Answer results arrive through onAnswerResult and become an
 * answer dialog. Coin events arrive over EventBus and are either claimed from the server, shown at
 * once, or queued so that reward dialogs appear one at a time. Lifecycle callbacks keep the
 * stateSaved, dialogSuppressed and stopped flags in step with the fragment, and onResume replays
 * whatever was deferred while state was saved.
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
import com.garrilix.yundong.Bean.GIAnswerBean;
import com.garrilix.yundong.Bean.GIQuestionBean;
import com.garrilix.yundong.Bean.GoldEvent;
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
import com.garrilix.yundong.dialog.fragment.GoldIdiomDialogFragment;
import com.garrilix.yundong.home.model.HomeMainRewardModel;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.GuessIdiomListener;
import com.garrilix.yundong.listener.SimpleActionListener;
import com.garrilix.yundong.lottery.presenter.GuessIdiomPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import java.util.LinkedList;
import java.util.Queue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessIdiomFragment extends BaseLazyFragment implements GuessIdiomListener, FetchGoldListener {
    /**
     * Key of the boolean argument that newInstance writes and onCreateView reads back into
     * fromHome.
     */
    private static final String ARG_PARAM = "fromHome";
    // 猜成语弹窗
    public GoldIdiomDialogFragment answerDialog;

    public GiftDialogFragment hintDialog;

    // 金币弹窗
    public GoldDialogFragment goldDialog;

    public GuessIdiomPresenter presenter;

    public GIQuestionBean questionBean;
    public GIAnswerBean answerBean;

    /**
     * Copied from the answer bean's art value in setQuestion. When onResume replays a deferred
     * dialog, 1 selects the hint dialog and any other value selects the answer dialog.
     */
    public int artType;
    /**
     * Set by onAddGold and cleared to an empty string after a successful fetch, so an "ad" event
     * claims coins only while a fresh id is held.
     */
    public String goldId;
    /**
     * Type of the last GoldEvent for this position. When it equals "appInstall", closing a queued
     * dialog or the play-app dialog asks the presenter to load an ad.
     */
    public String eventType;
    public String eventAction;
    public boolean fromHome;
    public HomeMainRewardModel homeModel;
    /**
     * Captured in onCreateView. While it is null, finishing or destroyed, the show methods return
     * without showing anything.
     */
    public FragmentActivity hostActivity;
    /**
     * Correctness of the last answer, kept until a dialog callback hands it to the presenter
     * through notifyPresenter.
     */
    public boolean correctFlag;

    public String fragmentTag = "GuessIdiomFragment";

    /**
     * FIFO of reward dialogs waiting for their turn; enqueueDialog adds at the tail and shows from
     * the head.
     */
    public Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();
    /**
     * Queued dialog now on screen. While it is non-null, newly queued dialogs wait.
     */
    public BaseDialogFragment currentDialog = null;
    /**
     * True from onSaveInstanceState until the next onViewStateRestored or onResume. Showing a
     * DialogFragment commits a fragment transaction, and a commit after state is saved throws
     * IllegalStateException, so dialogs are queued or deferred while this is set.
     */
    public boolean stateSaved;

    /**
     * Raised and cleared together with stateSaved; only showPlayAppGoldDialog reads it.
     */
    public boolean dialogSuppressed;

    /**
     * Set in onStop and cleared in onResume; isUnavailable treats a stopped fragment as unable to
     * show dialogs.
     */
    public boolean stopped;


    /**
     * Set when an answer arrives while state is saved; onResume shows the matching dialog and
     * clears it.
     */
    public boolean pendingDialog;

    /**
     * Putting the flag in the arguments Bundle rather than a field lets it survive when the
     * framework recreates the fragment.
     */
    public static GuessIdiomFragment newInstance(boolean fromHome) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM, fromHome);
        GuessIdiomFragment fragment = new GuessIdiomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds a non-null dialog, then tries to show the head of the queue. Passing null only pumps
     * the queue; onDialogDismissed and onResume use this to show the next waiting dialog. Example:
     * with one dialog on screen and two queued, each dismissal shows the next, so all three appear
     * in order.
     */
    public final void enqueueDialog(BaseDialogFragment dialog) {
        if (dialog != null) {
            dialogQueue.offer(dialog);
            Logger.debug(fragmentTag, "加入队列 size = " + dialogQueue.size());
        }

        // While another queued dialog is up or state is saved, nothing is shown; the dialog stays
        // queued until a later pump.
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
     * Runs when the current queued dialog closes. For an "appInstall" event it asks for an ad. It
     * then clears currentDialog before pumping, because enqueueDialog shows nothing while
     * currentDialog is set.
     */
    private void onDialogDismissed() {
        if ("appInstall".equals(eventType)) {
            if (presenter != null) {
                presenter.loadAd();
            }
        }
        currentDialog = null;
        enqueueDialog(null);
        Logger.debug(fragmentTag, "关闭弹窗监听");
    }

    /**
     * True when dialogs must not be shown: the fragment is stopped or detached, is not added, or
     * its host is missing, finishing or destroyed.
     */
    public final boolean isUnavailable() {
        return stopped || hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed() || !isAdded() || isDetached();
    }


    @Override
    public void onAddGold(String goldId) {
        // Stores the id that the next "ad" GoldEvent uses to claim coins.
        this.goldId = goldId;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers with EventBus here and unregisters in onDestroy, not onDestroyView. If the
        // view is recreated, the existing registration is kept rather than repeated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        hostActivity = getActivity();
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        // Arguments are null when the fragment was built without newInstance; fromHome then stays
        // false.
        Bundle args = getArguments();
        if (args != null) {
            fromHome = args.getBoolean(ARG_PARAM, false);
        }
        initImmersionBar();
        homeModel = new HomeMainRewardModel(this);

        // restoreState receives null on a first creation and the saved bundle after recreation.
        presenter = new GuessIdiomPresenter(hostActivity, this, fromHome);
        presenter.restoreState(savedInstanceState);
        // The game view comes from the presenter. If it is null, the root FrameLayout is returned
        // empty.
        View view = presenter.getView();
        if (view != null) {
            root.addView(view);
        }
        return root;
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreateView. The presenter and any pending reward
        // request are torn down before the superclass runs.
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
        // Failures are only logged and goldId is kept, so a later "ad" event can retry with the
        // same id.
        Logger.error("CircleLotteryFragment", "errMsg = " + errMsg);
    }

    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        showGoldReward(gold);
        // goldId is cleared after the reward is queued, so the next "ad" event cannot claim the
        // same id again.
        goldId = "";
        Logger.error("CircleLotteryFragment", "msg = " + msg + " gold = " + gold);

    }

    /**
     * Ignores events that are null, not marked to show, or meant for another position. An "ad"
     * event with a stored goldId claims coins through homeModel. "sdkAppInstall" shows the
     * play-app dialog directly. Any other event, including an "ad" event with no goldId, queues a
     * plain coin dialog after 200 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        if (event != null && event.isShow()) {
            if (event.getPosition() !=GoldEvent.POSITION_GUESS_IDIOM){
                return;
            }
            // Stored before branching, because the dismissal callbacks and showPlayAppGoldDialog
            // read these fields later.
            eventType = event.getType();
            eventAction = event.getAction();
            if ("ad".equals(event.getType()) && goldId != null && !TextUtils.isEmpty(goldId)) {
                if (homeModel != null && hostActivity != null) {
                    String sid = SpUtils.getString("sid", hostActivity);
                    homeModel.fetchGold(sid, goldId);
                }
            } else if ("sdkAppInstall".equals(eventType)) {
                showPlayAppGoldDialog("sdkAppInstall", event.getSdkType(), event.getTaskId(), event.getPkgName());
            } else {
                // The fragment may leave the screen during the 200 ms delay; showGoldDialog
                // re-checks the host state when it finally runs.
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
        // The flags are cleared first: the show methods return early while stopped, and the queue
        // pump returns early while stateSaved. After that, a deferred answer is replayed and the
        // next queued reward dialog is shown.
        stopped = false;
        if (presenter != null) {
            presenter.startBannerAutoPlay();
        }
        stateSaved = false;

        dialogSuppressed = false;

        if (pendingDialog) {
            // artType 1 means the hint dialog. Any other value means the answer dialog. The value
            // comes from the last answer bean stored by setQuestion.
            if (artType == 1) {
                showHintDialog();
            } else {
                showAnswerDialog();
            }
            // Cleared even if the show method returned early, so a deferred dialog is replayed at
            // most once.
            pendingDialog = false;
        }

        enqueueDialog(null);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // From here until resume or view-state restore, queued dialogs stay queued and
        // showPlayAppGoldDialog is skipped.
        stateSaved = true;

        dialogSuppressed = true;
    }

    @Override
    public void onStop() {
        // Set before super.onStop, so isUnavailable already reports true while the stop is in
        // progress.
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
     * 加载数据
     */
    @Override
    public void loadData() {
        // The lazy-load hook only marks the view visible here. The actual data flow is driven by
        // the presenter.
        if (presenter != null) {
            presenter.onVisible();
        }
    }

    /**
     * 释放数据
     */
    @Override
    public void releaseData() {
        // Counterpart of loadData: the presenter is told the page is hidden.
        if (presenter != null) {
            presenter.onInvisible();
        }
    }

    @Override
    public void onAnswerResult(GIQuestionBean question, GIAnswerBean answer, boolean isCorrect) {
        // Results missing a question or answer are dropped. Otherwise the correctness is kept for
        // notifyPresenter and the pair goes to setQuestion.
        if (question == null || answer == null) {
            return;
        }
        correctFlag = isCorrect;
        setQuestion(question, answer);
    }

    /**
     * Passes the stored correctness to the presenter through onLastCount. The answer and hint
     * dialog callbacks call this, so the presenter hears the result only after a dialog action.
     */
    public void notifyPresenter() {
        if (presenter == null) {
            return;
        }
        presenter.onLastCount(correctFlag);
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
     * Queues a GoldDialogFragment2 that shows the amount as text; for example, gold 50 becomes
     * "50". Nothing is queued when the host is gone or allowH5AdDialog refuses.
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

    /**
     * While state is saved, the new question and answer are stored and pendingDialog is set.
     */
    public final void setQuestion(GIQuestionBean question, GIAnswerBean answer) {
        this.questionBean = question;
        this.answerBean = answer;
        // Requires a non-null answer, which onAnswerResult guarantees. A second answer that
        // arrives while state is saved overwrites the first, so only the latest is shown on
        // resume.
        this.artType = answerBean.getArt();
        if (stateSaved) {
            pendingDialog = true;
            return;
        }
        showAnswerDialog();

    }

    /**
     * Creates the hint dialog once and reuses it. A reused instance is shown again only when
     * isViewReady reports false. The callback is replaced on each call and forwards to
     * notifyPresenter. If allowClick refuses, nothing is shown and the call is not retried.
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
                    notifyPresenter();
                }
            });
        }

    }

    /**
     * Same pattern as the hint dialog, passing the current questionBean and answerBean. A reused
     * instance that is still ready is not shown again and does not receive the new beans.
     */
    public final void showAnswerDialog() {
        if (isUnavailable()) {
            return;
        }

        if (ClickIntervalUtils.allowClick()) {
            if (answerDialog == null) {
                answerDialog = GoldIdiomDialogFragment.newInstance();
                answerDialog.showDialog(getChildFragmentManager(), fragmentTag, questionBean, answerBean);
            } else {
                if (!answerDialog.isViewReady()) {
                    answerDialog.showDialog(getChildFragmentManager(), fragmentTag, questionBean, answerBean);
                }
            }
            answerDialog.setCallback(new SimpleActionListener() {
                @Override
                public void onAction() {
                    notifyPresenter();
                    Logger.error(fragmentTag, "Dialog dismiss ");
                }
            });
        }

    }

    /**
     * Builds a GoldDialogFragment for the event and queues it, once the host state and the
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
     * when dialogs are suppressed, the host is unavailable, or allowDialogG refuses. The dialog is
     * created once and reused, and its callback asks for an ad when the last event type was
     * "appInstall".
     */
    public final void showPlayAppGoldDialog(String type, String subType, String taskId, String pkgName) {
        Logger.error("CircleLotteryFragment", "showPlayAppGoldDialog isVisible = " + userVisible);
        if (dialogSuppressed) {
            return;
        }
        if (hostActivity != null && !hostActivity.isFinishing() && !hostActivity.isDestroyed() && isAdded() && !isDetached()) {
            if (!ClickIntervalUtils.allowDialogG()) {
                return;
            }
            if (goldDialog == null) {
                goldDialog = GoldDialogFragment.newInstance();
                // eventAction is the field set by the GoldEvent that led to this call.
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
                            presenter.loadAd();
                        }
                    }
                }
            });
        }
    }

    /**
     * A failed ad load for this game position shows the hint dialog after 150 ms. Other ad events
     * are ignored, and nothing happens while isUnavailable is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadEvent(JLLoadEvent event) {
        if (isUnavailable()) {
            return;
        }
        if (event != null) {
            if (event.isFail() && event.getPosition() == GoldEvent.POSITION_GUESS_IDIOM) {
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

/*
 * Shows a coin-reward dialog that asks AddGoldModel for the reward and stays hidden until that
 * request answers. Callers set type, source, position, taskId and extra params through setParams
 * or one of the showWith methods before the dialog is shown, because bindViews reads them to
 * decide whether the double-reward button appears and to start the request. onFetchGoldSuccess
 * adds the gold to the total kept in Hawk, fills the texts, posts a GoldUpdateEvent and reveals
 * the root view, while onFetchGoldFail closes the dialog. The get, double and close buttons are
 * handled in onClick, and every close goes through finishDialog, which may first post a
 * RefreshHomeEvent.
 */
package com.garrilix.yundong.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.LotteryContinueEvent;
import com.garrilix.yundong.Bean.RefreshHomeEvent;
import com.garrilix.yundong.Bean.RewardVideoParam;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.click.RewardVideoRates;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.dialog.model.AddGoldModel;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过type来展示不同的内容
 */
public class GoldDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private TextView goldTv, userGoldTv, userMoneyTv;
    private ImageView doubleBtnIv;

    /**
     * The stored total, read from Hawk under KEY_USER_GOLD as a string that defaults to "0"; it is
     * the base the new reward is added to.
     */
    private String userGold;
    private AddGoldModel model;
    /**
     * type selects both the displayed content and the reward request; "jlvideo" is rewritten to
     * "video" in bindViews before the request is sent.
     */
    private String type, source, taskId, subType, extraParam;
    /**
     * Decides whether the get button at the home position may delay its close; it is cleared once
     * the double button is tapped.
     */
    private boolean isClickAd;
    private int position;

    public static GoldDialogFragment newInstance() {
        final GoldDialogFragment fragment = new GoldDialogFragment();
        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindViews(View view) {
        // Kept hidden until onFetchGoldSuccess makes it visible, so nothing shows before the
        // reward amount is known.
        rootView.setVisibility(View.GONE);
        logTag = "GoldDialogFragment";

        RelativeLayout dialogLay = view.findViewById(R.id.dialogLay);

        goldTv = view.findViewById(R.id.goldTv);
        doubleBtnIv = view.findViewById(R.id.doubleBtnIv);
        userGoldTv = view.findViewById(R.id.userGoldTv);
        closeView = view.findViewById(R.id.closeIv);
        userMoneyTv = view.findViewById(R.id.userMoneyTv);

        userGold = Hawk.get("KEY_USER_GOLD", "0");
        // For these types the double-reward button is removed; for any other type it is shown and
        // pulses with an endlessly repeating animation.
        if ("tencentDownload".equals(type) || "tencentVideo".equals(type)
                || "limitSignPop".equals(type) || "jlvideo".equals(type)
                || "videoInstall".equals(type)
                || "index_rewardVideo".equals(type)
                || "index_video".equals(type)
                || "index_videoInstall".equals(type)
                || "index_tencentVideo".equals(type)
                || "video".equals(type)
                || "appInstall".equals(type)
                || "adReward".equals(type)
                || "sdkAppInstall".equals(type)
        ) {
            doubleBtnIv.clearAnimation();
            doubleBtnIv.setVisibility(View.GONE);
            onDoubleButtonHidden();
        } else {
            doubleBtnIv.setVisibility(View.VISIBLE);
            Animation dialogAnim = AnimationUtils.loadAnimation(
                    activity,
                    R.anim.dialog_double_btn_anim
            );
            dialogAnim.setRepeatCount(Animation.INFINITE);
            doubleBtnIv.setAnimation(dialogAnim);
        }

        if (activity != null) {
            // An existing model is reused if the views are bound again.
            if (model == null) {
                model = new AddGoldModel(this);
            }
            // jlvideo is requested as video
            if ("jlvideo".equals(type)) {
                type = "video";
            }

            // Sends the session id taken from SpUtils; the answer comes back through
            // onFetchGoldSuccess or onFetchGoldFail.
            model.requestAddGold(SpUtils.getString("sid", activity), type, subType, source, taskId, extraParam);
        }

        closeView.setOnClickListener(this);
        doubleBtnIv.setOnClickListener(this);
        view.findViewById(R.id.get_btn).setOnClickListener(this);

        // This check runs after the jlvideo rewrite; only limitSignVideo and limitSqhb, when
        // getCsjWrongClickSwitch() is 1, enable the delayed-close path.
        if (("limitSignVideo".equals(type) || "limitSqhb".equals(type))
                && AppConfigModel.appConfig.getCsjWrongClickSwitch() == 1) {
            isClickAd = true;
        } else {
            isClickAd = false;
        }

        RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
        // Outside touches may close the dialog until a reward is shown; onFetchGoldSuccess turns
        // this off.
        setCancelableOnTouchOutside(true);
    }

    /**
     * Builds a reward-video request with type 2000, the task id, the position and the current did,
     * which onFetchGoldSuccess may have filled from the server message.
     */
    private void requestRewardVideo() {
        RewardVideoParam param = new RewardVideoParam();
        param.setType(2000);
        param.setTaskId(taskId);
        param.setPosition(position);
        param.setDid(did);
        showRewardAd(param);
    }

    private void finishDialog() {
        // These two types make the home screen refresh before the dialog closes.
        if ("limitSignVideo".equals(type) || "limitSqhb".equals(type)) {
            EventBus.getDefault().post(new RefreshHomeEvent(true, RefreshHomeEvent.POSITION_HOME_MAIN));
        }

        super.dismissDialog(true);
    }

    private void onDoubleButtonHidden() {
    }

    public void setParams(
            String type,
            String source,
            int position,
            String taskId,
            String extraParams,
            int adGroupId
    ) {
        this.type = type;
        this.taskId = taskId;
        this.source = source;
        this.extraParam = extraParams;
        this.position = position;
        // Resetting isLoaded and isBound lets a reused instance start with no loaded or bound ad.
        isLoaded = false;
        isBound = false;
    }

    public void showWithParams(
            FragmentManager fragmentManager,
            String tag,
            String type,
            String source,
            int position,
            String taskId,
            String extraParams,
            int adGroupId
    ) {
        this.type = type;
        this.taskId = taskId;
        this.source = source;
        this.extraParam = extraParams;
        this.position = position;
        isLoaded = false;
        isBound = false;
        super.show(fragmentManager, tag);
    }

    /**
     * Works like showWithParams but also stores subType, which bindViews passes on to the reward
     * request.
     */
    public void showWithSubType(
            FragmentManager fragmentManager,
            String tag,
            String type,
            String subType,
            String source,
            int position,
            String taskId,
            String extraParams,
            int adGroupId
    ) {
        this.type = type;
        this.taskId = taskId;
        this.subType = subType;
        this.source = source;
        this.extraParam = extraParams;
        this.position = position;
        isLoaded = false;
        isBound = false;
        super.show(fragmentManager, tag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_btn:
                Logger.error(logTag, "mPosition = " + position
                        + " isClickAd = " + isClickAd
                        + " isLoadTTAd = " + isLoaded
                        + " mType = " + type
                );

                if (position == GoldEvent.POSITION_HOME) {
                    // 首页领取
                    if (isClickAd) {
                        // When did is empty, checkXshbShow decides; otherwise
                        // checkDoubleRewardShow decides. Only a DELAYED_CLOSE result while nothing
                        // is bound releases the ad presenter and delays finishDialog by
                        // defaultClickInterval; any other result closes at once.
                        if (!isBound && (TextUtils.isEmpty(did)
                                ? RewardVideoRates.checkXshbShow()
                                : RewardVideoRates.checkDoubleRewardShow()) == RewardVideoRates.DELAYED_CLOSE) {
                            releaseAdPresenter();
                            // 延迟关闭
                            MainThreadPoster.postOnMainDelayed(
                                    new NamedRunnable() {
                                        @Override
                                        public void run() {
                                            finishDialog();
                                        }
                                    },
                                    ClickIntervalUtils.defaultClickInterval
                            );
                        } else {
                            finishDialog();
                        }
                    } else {
                        finishDialog();
                    }
                    // Reported for every tap at the home position, whichever close path was taken.
                    EventReporter.getInstance().reportEvent(activity, "count_click_jb_ljlq");
                } else if (position == GoldEvent.POSITION_LOTTERY) {
                    // 抽奖连续抽奖
                    EventBus.getDefault().post(
                            new LotteryContinueEvent(
                                    true,
                                    LotteryContinueEvent.TYPE_VIDEO
                            )
                    );
                    finishDialog();
                } else {
                    finishDialog();
                }
                break;
            case R.id.doubleBtnIv:
                requestRewardVideo();
                // Cleared so that a later tap on the get button closes at once instead of after a
                // delay.
                isClickAd = false;
                EventReporter.getInstance().reportEvent(activity, "count_click_jb_double");
                break;
            case R.id.closeIv:
                finishDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_base;
    }

    @Override
    public void onFetchGoldFail(String errMsg) {
        // Outside touches are allowed again so the user can leave after a failure.
        setCancelableOnTouchOutside(true);
        if (isActivityGone()) {
            return;
        }

        // The message "done" shows a toast saying all of today's tasks are complete; any other
        // message only closes the dialog and is logged.
        if ("done".equals(errMsg)) {
            ToastUtils.postShortToastTextAsync("今日任务已全部完成，请明天再来");
        }

        // The dialog is closed only once its views are ready.
        if (viewReady) {
            finishDialog();
        }

        Logger.error(logTag, "onFetchGoldFail errMsg = " + errMsg + " mType = " + type);

        super.onFetchGoldFail(errMsg);
    }

    @Override
    public void onFetchGoldSuccess(int gold, String msg) {
        if (isActivityGone()) {
            return;
        }

        // A result that arrives before the views are ready, or after the fragment is detached, is
        // ignored.
        if (!viewReady || !isAdded() || rootView == null) {
            return;
        }

        Logger.debug(logTag, "onFetchGoldSuccess" + " gold = " + gold + " , msg = " + msg);
        // "local" and "double" hide the double button; any other message is kept as did, which the
        // next reward-video request and the get-button check both use.
        if ("local".equals(msg) || "double".equals(msg)) {
            if (doubleBtnIv != null) {
                doubleBtnIv.clearAnimation();
                doubleBtnIv.setVisibility(View.GONE);
            }
        } else {
            did = msg;
        }

        // For example, a stored "1200" plus a gold of 50 gives 1250, which is written back as
        // "1250" and shown in userGoldTv.
        final int total = TextNumberUtil.parseInt(userGold) + gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(total));

        // The GoldUpdateEvent is posted 300 ms later, after Hawk already holds the new total.
        MainThreadPoster.postOnMainDelayed(
                new NamedRunnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new GoldUpdateEvent());
                    }
                },
                300L
        );
        goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, "" + gold)));

        if (userGoldTv != null && userMoneyTv != null) {
            userGoldTv.setText(String.valueOf(total));
            userMoneyTv.setText(getString(R.string.dialog_user_money, TextNumberUtil.formatWithdrawProgress(total)));
        }

        rootView.setVisibility(View.VISIBLE);
        // Once the reward is visible, outside touches no longer close the dialog, so the get,
        // double or close button has to be used.
        setCancelableOnTouchOutside(false);
    }
}

/*
 * Shows the outcome of one guess-size round from a GuessSizeGoData. Type "1" is a win that shows
 * the gold and, when a did is present, a double-reward button; other types show a loss hint and a
 * continue button. showDialog stores the data, then bindViews registers with EventBus, reads the
 * ad type once into adType and calls updateViews to lay out the result. The main button goes
 * through handleGetClick and handleResult, which close the dialog at once, after a delay, or after
 * starting a video for type "2". The double button starts a type 2000 reward video whose result
 * arrives through onFetchGoldSuccess or onFetchGoldFail, while EventBus events for video closing,
 * gold shown at this position, or a type 5000 continue close the dialog.
 */
package com.garrilix.yundong.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GuessSizeGoData;
import com.garrilix.yundong.Bean.RewardVideoParam;
import com.garrilix.yundong.Bean.TaskContinueEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.click.RewardVideoRates;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessSizeDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public RelativeLayout coinTipsLay;
    public TextView coinTitle;
    public LinearLayout coinLay;
    public TextView coinTv;
    public TextView clickDoubleBtn;
    public TextView getBtn;
    public ImageView dialogClose;
    public GuessSizeGoData data;

    public TextView errorHintTv;

    /**
     * True for a losing round. handleResult reads it to choose a delayed close for a win.
     */
    public boolean failed;


    /**
     * When true, the main button only closes the dialog. It is set by updateViews for a win while
     * isBound is true, and by onFetchGoldSuccess after doubling.
     */
    public boolean continueGuessMode;
    /**
     * Read once in bindViews from RewardVideoRates and used by showVideoAd to choose a reward
     * video or a full-screen video.
     */
    public int adType;

    public static GuessSizeDialogFragment newInstance() {
        GuessSizeDialogFragment fragment = new GuessSizeDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_size;
    }

    @Override
    public void bindViews(View v) {
        logTag = "GSGoldDialogFragment";
        EventBus.getDefault().register(this);

        coinTipsLay = v.findViewById(R.id.coin_tips_lay);
        coinTitle = v.findViewById(R.id.coin_title);
        coinLay = v.findViewById(R.id.coin_lay);
        coinTv = v.findViewById(R.id.coin_tv);
        clickDoubleBtn = v.findViewById(R.id.click_double_btn);
        getBtn = v.findViewById(R.id.get_btn);
        errorHintTv = v.findViewById(R.id.errorHintTv);
        dialogClose = v.findViewById(R.id.dialog_close);

        clickDoubleBtn.setOnClickListener(this);
        getBtn.setOnClickListener(this);
        dialogClose.setOnClickListener(this);

        // The close icon appears only when AppApplication.initialized is true.
        if (AppApplication.initialized) {
            dialogClose.setVisibility(View.VISIBLE);
        } else {
            dialogClose.setVisibility(View.GONE);
        }

        adType = RewardVideoRates.getVideoAdType();

        getBtn.setVisibility(View.VISIBLE);
        updateViews();
        RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
    }


    /**
     * Must run before show so updateViews has data. continueGuessMode is reset here, so a reused
     * fragment starts in claim mode.
     */
    public void showDialog(FragmentManager manager, String tag, GuessSizeGoData data) {
        this.data = data;
        isLoaded = false;
        isBound = false;
        this.continueGuessMode = false;
        this.tag = tag;
        Logger.info(tag, "===上报模块===");
        super.show(manager, tag);
    }

    /**
     * Grows the tips panel to 493dp and moves the title down to 113dp. This is used whenever the
     * double button is gone: a win with no did, a loss, or after a successful doubling.
     */
    private void adjustLayout() {
        if (coinTipsLay == null || coinTitle == null || isActivityGone()) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coinTipsLay.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = SpUtils.dp2px(activity, 493);
            coinTipsLay.setLayoutParams(layoutParams);
        }

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) coinTitle.getLayoutParams();
        if (titleParams != null) {
            titleParams.topMargin = SpUtils.dp2px(activity, 113);
            coinTitle.setLayoutParams(titleParams);
        }
    }

    private void updateViews() {
        if (isActivityGone()) {
            return;
        }

        if (data != null) {
            // The gold amount is set before the type check. A loss then hides its container as
            // INVISIBLE, which keeps the layout space, rather than GONE.
            coinTv.setText("+" + data.getGold());
            did = data.getDid();

            if ("1".equals(data.getType())) {
                failed = false;
                coinTitle.setText("恭喜猜对啦");
                coinTv.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(data.getDid())) {
                    clickDoubleBtn.setVisibility(View.VISIBLE);
                    clickDoubleBtn.setText(Html.fromHtml(activity.getString(R.string.lucky_flop_reward)));
                } else {
                    clickDoubleBtn.setVisibility(View.GONE);
                    adjustLayout();
                }
            } else {
                failed = true;
                coinTitle.setText("很遗憾");
                coinTitle.setTextSize(19);
                coinLay.setVisibility(View.INVISIBLE);
                clickDoubleBtn.setVisibility(View.GONE);
                errorHintTv.setVisibility(View.VISIBLE);

                adjustLayout();
            }

            // Sets the main button separately from the result views. A win while isBound is true
            // switches to continue mode so a tap just closes, while a loss always gets the
            // continue label with continue mode off.
            if ("1".equals(data.getType())) {
                if (isBound) {
                    getBtn.setText("立即领取");
                    failed = false;
                    continueGuessMode = true;
                } else {
                    getBtn.setText("立即领取");
                    continueGuessMode = false;
                }
            } else {
                getBtn.setText("继续竞猜");
                continueGuessMode = false;
            }

        }

    }


    private void handleGetClick() {
        if (data == null || isActivityGone()) {
            return;
        }

        // In continue mode the tap just closes. Otherwise handleResult decides, and the claim
        // click is reported.
        if (continueGuessMode) {
            dismissDialog(true);
        } else {
            handleResult();
            EventReporter.getInstance().reportEvent(activity, "count_click_cdx_ljlq");
        }
    }

    private void handleResult() {

        String type = data.getType();
        switch (type) {
            case "1":
                if (isBound) {
                    dismissDialog(true);
                } else {
                    // Reads as (!failed && chosen ad type != DELAYED_CLOSE) || isBound. The ad
                    // type comes from getAdTypeWithoutDid when did is empty and from
                    // getAdTypeWithDid otherwise. For example, an empty did with
                    // getAdTypeWithoutDid returning DELAYED_CLOSE takes the else branch: the ad
                    // presenter is released and the dialog closes after
                    // ClickIntervalUtils.defaultClickInterval.
                    if (!failed
                            && (TextUtils.isEmpty(did) ?
                                    RewardVideoRates.getAdTypeWithoutDid() :
                                    RewardVideoRates.getAdTypeWithDid())
                                    != RewardVideoRates.DELAYED_CLOSE
                            || isBound) {
                        dismissDialog(true);
                    } else {
                        releaseAdPresenter();
                        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                            @Override
                            public void run() {
                                dismissDialog(true);
                            }
                        }, ClickIntervalUtils.defaultClickInterval);
                    }
                }
                break;
            // Type "2" starts a video and also schedules a close 5000 ms later, whatever the video
            // does.
            case "2":
                showVideoAd();

                MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                    @Override
                    public void run() {
                        dismissDialog(true);
                    }
                }, 5000);
                break;
            default:
                dismissDialog(true);
                break;
        }

    }


    /**
     * A reward-video ad type requests a type 5000 reward video at the guess-size position; any
     * other type plays a full-screen video, and the dialog then closes on a
     * CloseFullScreenVideoEvent.
     */
    private void showVideoAd() {
        if (adType == RewardVideoRates.REWARD_VIDEO) {
            Logger.debug(logTag, "--showVideoAd--调用激励视频");
            RewardVideoParam param = new RewardVideoParam();
            param.setType(5000);
            param.setPosition(GoldEvent.POSITION_GUESS_SIZE);
            showRewardAd(param);
        } else {
            Logger.debug(logTag, "--showVideoAd--调用全屏视频");
            FullScreenVideoPresenter.getInstance(activity).showFullScreenVideo(activity);
        }
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The doubling request carries the round's did and task id, so the result can be matched
        // to this round.
        if (id == R.id.click_double_btn) {
            //双倍收益
            if (data != null) {
                RewardVideoParam param = new RewardVideoParam();
                param.setType(2000);
                param.setPosition(GoldEvent.POSITION_GUESS_SIZE);
                param.setDid(data.getDid());
                param.setTaskId(data.getTaskid());
                showRewardAd(param);
                EventReporter.getInstance().reportEvent(activity, "count_click_cdx_double");
            }
        } else if (id == R.id.get_btn) {
            //收取金币
            handleGetClick();
        } else if (id == R.id.dialog_close) {
            dismissDialog(true);

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {
        if (event != null) {
            if (isActivityGone()) {
                return;
            }
            dismissDialog(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Closes only when the view is ready, then hands the message to the base class.
     */
    @Override
    public void onFetchGoldFail(String errMsg) {
        if (isActivityGone()) {
            return;
        }
        if (viewReady) {
            dismissDialog(true);
        }
        Logger.debug(logTag, "onDoubleFail errMsg = " + errMsg);
        super.onFetchGoldFail(errMsg);
    }

    /**
     * Unlike the idiom dialog, success here only updates the views and never writes the stored
     * balance. After doubling, the double button is removed, the layout is enlarged and the main
     * button switches to continue mode, so the next tap closes.
     */
    @Override
    public void onFetchGoldSuccess(int gold, String taskId) {
        if (isActivityGone()) {
            return;
        }
        if (!viewReady) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (clickDoubleBtn != null) {
            clickDoubleBtn.setVisibility(View.GONE);
            adjustLayout();
        }

        if (coinTv != null) {
            coinTv.setText("+" + gold);
        }

        if (getBtn != null) {
            continueGuessMode = true;
            getBtn.setText("继续竞猜");
            getBtn.setVisibility(View.VISIBLE);
        }

        Logger.debug(logTag, "onDoubleSuccess gold = " + gold);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        if (event != null) {
            // Only a shown GoldEvent for the guess-size position closes this dialog.
            if (event.isShow() && event.getPosition() == GoldEvent.POSITION_GUESS_SIZE) {

                if (isActivityGone()) {
                    return;
                }
                dismissDialog(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {
        if (event != null) {
            if (event.getPosition() == GoldEvent.POSITION_GUESS_SIZE) {
                // Only type 5000 for this position closes the dialog. Other types are ignored
                // here.
                if (event.getType() == 5000) {
                    if (isActivityGone()) {
                        return;
                    }
                    dismissDialog(true);
                }
            }
        }
    }
}

/*
 * Shows the result of one idiom-guessing answer. showDialog stores the question and answer beans
 * before the dialog is shown. bindViews then registers with EventBus, wires the close, double and
 * see-answer clicks, and calls updateGoldView, which adds the answer's gold to the balance kept in
 * Hawk under KEY_USER_GOLD and picks the text by the answer type. The double button and the
 * see-answer link both start a reward video through showRewardAd, with type 2000 for a correct
 * answer and 4000 otherwise. Results come back through onFetchGoldSuccess and onFetchGoldFail and
 * through EventBus events: a guess-idiom TaskContinueEvent fills in the idiom with the right word,
 * and the other handled events close the dialog.
 */
package com.garrilix.yundong.dialog.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.Bean.GIAnswerBean;
import com.garrilix.yundong.Bean.GIQuestionBean;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.GoldUpdateEvent;
import com.garrilix.yundong.Bean.RewardVideoParam;
import com.garrilix.yundong.Bean.TaskContinueEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.click.RewardVideoRates;
import com.garrilix.yundong.dialog.BaseDialogFragment;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldIdiomDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public LinearLayout idiomLay;
    public TextView goldTv, seeAnswerTv;


    public TextView userGoldTv;
    public TextView userMoneyTv;
    public ImageView doubleBtn;
    /**
     * Balance string read from Hawk in updateGoldView before this answer's gold is added.
     * onFetchGoldSuccess adds the doubled gold to this same value: with "100" stored and an answer
     * worth 20, Hawk holds 120, and a doubling success of 40 then stores 100 + 40 = 140.
     */
    public String userGold;
    public GIAnswerBean answer;
    public GIQuestionBean question;

    public static GoldIdiomDialogFragment newInstance() {
        GoldIdiomDialogFragment fragment = new GoldIdiomDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_gold_idiom;
    }

    @Override
    public void bindViews(View v) {
        logTag = "GIGoldDialogFragment";
        EventBus.getDefault().register(this);
        RelativeLayout dialogLay = v.findViewById(R.id.dialogLay);

        goldTv = v.findViewById(R.id.goldTv);
        userMoneyTv = v.findViewById(R.id.userMoneyTv);
        doubleBtn = v.findViewById(R.id.doubleBtnIv);
        userGoldTv = v.findViewById(R.id.userGoldTv);
        seeAnswerTv = v.findViewById(R.id.seeAnswerTv);
        closeView = v.findViewById(R.id.closeIv);
        idiomLay = v.findViewById(R.id.idiomLay);

        closeView.setOnClickListener(this);
        doubleBtn.setOnClickListener(this);
        seeAnswerTv.setOnClickListener(this);

        RewardVideoRates.getVideoAdType();
        updateGoldView();
        RewardVideoPresenter.getInstance(activity).reloadInvalidVideo();
    }


    /**
     * Sets question and answer before show, so bindViews and fillIdiomViews can read them. It
     * clears the base flags isLoaded and isBound for a fresh showing and keeps the tag for
     * logging.
     */
    public void showDialog(FragmentManager manager, String tag, GIQuestionBean bean, GIAnswerBean answerBean) {
        this.question = bean;
        this.answer = answerBean;
        isLoaded = false;
        isBound = false;
        this.tag = tag;
        Logger.info(tag, "===上报模块===");
        super.show(manager, tag);
    }


    /**
     * 填充视图
     */
    private void fillIdiomViews() {
        // Skips the whole rebuild when there is no question or the host activity is gone, since
        // every cell needs the activity as context and for resources.
        if (question == null || isActivityGone() || activity.getResources() == null) {
            return;
        }
        // The idiom row replaces the gold line and the see-answer link in the same area.
        goldTv.setVisibility(View.GONE);
        seeAnswerTv.setVisibility(View.GONE);
        // Clears old cells so a repeated guess-idiom event rebuilds the row instead of appending a
        // second copy.
        idiomLay.removeAllViews();
        idiomLay.setVisibility(View.VISIBLE);

        // Each character becomes one 36dp square cell. An ASCII or full-width question mark marks
        // the blank, which is drawn selected and shows answer.getRightword(). For example, three
        // characters plus "?" give four cells, and only the last is selected.
        char[] wordArr = question.getIdions().toCharArray();
        for (char c : wordArr) {
            String s = String.valueOf(c);
            TextView idiomTv = new TextView(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SpUtils.dp2px(activity, 36), SpUtils.dp2px(activity, 36));
            idiomTv.setLayoutParams(lp);
            idiomTv.setGravity(Gravity.CENTER);
            idiomTv.setBackground(activity.getDrawable(R.drawable.selector_gi_answer_dialog));
            idiomTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            idiomTv.setTextColor(activity.getResources().getColor(R.color.white));
            if ("?".equals(s) || "？".equals(s)) {
                idiomTv.setSelected(true);
                idiomTv.setText(answer.getRightword());
            } else {
                idiomTv.setSelected(false);
                idiomTv.setText(s);
            }
            idiomLay.addView(idiomTv);
        }


    }

    private void updateGoldView() {
        if (isActivityGone()) {
            return;
        }
        if (answer == null) {
            return;
        }

        // An empty did hides the double button and stops its animation; otherwise the button
        // pulses with an endlessly repeating animation.
        did = answer.getDid();
        if (TextUtils.isEmpty(did)) {
            doubleBtn.clearAnimation();
            doubleBtn.setVisibility(View.GONE);
        } else {
            doubleBtn.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.dialog_double_btn_anim);
            loadAnimation.setRepeatCount(Animation.INFINITE);
            doubleBtn.setAnimation(loadAnimation);
        }
        // The answer's gold is added to the stored balance each time this runs. The stored value
        // is parsed with TextNumberUtil, and the sum is written back as a string before both
        // balance views are refreshed.
        userGold = Hawk.get("KEY_USER_GOLD", "0");
        int userGoldInt = TextNumberUtil.parseInt(userGold);
        userGoldInt += answer.getGold();
        Hawk.put("KEY_USER_GOLD", String.valueOf(userGoldInt));

        userGoldTv.setText(String.valueOf(userGoldInt));
        userMoneyTv.setText(getString(R.string.dialog_user_money
                , TextNumberUtil.formatWithdrawProgress(userGoldInt)));

        // Type "1" is the correct-answer case: it shows the earned gold and hides the see-answer
        // link. Any other type shows the wrong-answer text and offers the link.
        if ("1".equals(answer.getType())) {
            seeAnswerTv.setVisibility(View.GONE);
            goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, "" + answer.getGold())));
        } else {
            seeAnswerTv.setVisibility(View.VISIBLE);
            goldTv.setText("很遗憾，回答错误！");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv) {
            dismissDialog(true);
        } else if (id == R.id.doubleBtnIv || id == R.id.seeAnswerTv) {
            if (answer != null) {
                RewardVideoParam param = new RewardVideoParam();
                // A correct answer asks for a doubling video (type 2000) tied to the answer's task
                // id and did, and reports the double click. A wrong answer asks for a type 4000
                // video with no task id or did.
                if ("1".equals(answer.getType())) {
                    param.setTaskId(answer.getTaskid());
                    param.setDid(answer.getDid());
                    param.setType(2000);
                    param.setPosition(GoldEvent.POSITION_GUESS_IDIOM);
                    showRewardAd(param);
                    EventReporter.getInstance().reportEvent(activity, "count_click_ccy_double");
                } else {
                    param.setType(4000);
                    param.setPosition(GoldEvent.POSITION_GUESS_IDIOM);
                    showRewardAd(param);
                }
            }
        }
    }


    /**
     * Closes on any CloseFullScreenVideoEvent, whatever its position.
     */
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
        // Pairs with the register call in bindViews, so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Closes only when the view is ready, then lets the base class handle the failure message.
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
     * Applies a successful doubling: hides the double button, shows the new gold amount and stores
     * the recomputed balance. The three guards stop view work after the activity is gone, before
     * views exist, or once the fragment is detached.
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
        if (doubleBtn != null) {
            doubleBtn.clearAnimation();
            doubleBtn.setVisibility(View.GONE);
        }

        if (goldTv != null) {
            goldTv.setText(Html.fromHtml(getString(R.string.dialog_gold, "" + gold)));
        }

        int userGoldInt = TextNumberUtil.parseInt(userGold);
        userGoldInt += gold;
        Hawk.put("KEY_USER_GOLD", String.valueOf(userGoldInt));
        if (userGoldTv != null && userMoneyTv != null) {
            userGoldTv.setText(String.valueOf(userGoldInt));
            userMoneyTv.setText(getString(R.string.dialog_user_money
                    , TextNumberUtil.formatWithdrawProgress(userGoldInt)));
        }
        // Announces the balance change with a GoldUpdateEvent, posted on the main thread 300 ms
        // later.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new GoldUpdateEvent());
            }
        }, 300);


        Logger.debug(logTag, "onDoubleSuccess gold = " + gold);

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(GoldEvent event) {
        if (event != null) {
            // Only a shown GoldEvent for the guess-idiom position closes this dialog; events for
            // other positions are ignored.
            if (event.isShow() && event.getPosition() == GoldEvent.POSITION_GUESS_IDIOM) {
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
            if (event.getPosition() == GoldEvent.POSITION_GUESS_IDIOM) {
                if (isActivityGone()) {
                    return;
                }
                // For this position, type 5000 closes the dialog and the guess-idiom type reveals
                // the idiom with its answer filled in.
                if (event.getType() == 5000) {
                    dismissDialog(true);
                } else if (event.getType() == TaskContinueEvent.GUESS_IDIOM) {
                    fillIdiomViews();
                }
            }
        }
    }
}

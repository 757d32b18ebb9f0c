/*
 * Binds the home screen's top header item (a HomeMainUserInfo) into a holder that shows a charging
 * battery with a gold reward, the user's gold balance, two floating task shortcuts, a sign-in
 * countdown, a lucky-red-packet countdown and two floating ad slots. The binder copies the bound
 * item and the PowerUpListener onto the holder on every bind, because the holder's click and
 * countdown callbacks read them later. Countdown callbacks write the remaining seconds back into
 * the bean, so a later rebind restarts the countdown from the current value. Clicks mostly post
 * EventBus events or start activities rather than changing data here.
 */
package com.garrilix.yundong.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.garrilix.yundong.Bean.GetTaskListEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HelpEvent;
import com.garrilix.yundong.Bean.HomeMainUserDataBean;
import com.garrilix.yundong.Bean.HomeMainUserInfo;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Bean.ShowAdDialogEvent;
import com.garrilix.yundong.Bean.ShowCountDownDialogEvent;
import com.garrilix.yundong.Bean.SynWeChatEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.WithDrawActivity;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.MiniProgramLauncher;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.StatusBarHeightView;
import com.garrilix.yundong.battery.view.BatteryView;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.home.presenter.TaskClickPresenter;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.PowerUpListener;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.mediamain.android.view.FoxWallView;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * Item binder for the header row; it holds no per-row state itself, so everything that must
 * survive between bind and click lives on the ViewHolder.
 */
public class MainRechargeTopItemViewBinder extends ItemViewBinder<HomeMainUserInfo, MainRechargeTopItemViewBinder.ViewHolder> {

    /**
     * Shared log tag, also used by the nested ViewHolder's logging.
     */
    private static String TAG = "MainRechargeTopItemViewBinder";
    private PowerUpListener listener;
    private Context mContext;
    /**
     * Either presenter may be null; onBindViewHolder then skips that ad slot entirely.
     */
    private FloatAdPresenter mBxmFloatAdPresenter;//点x
    private FloatAdPresenter mTaDobberPresenter;//点z

    /**
     * Stores the collaborators passed in by the owning screen; nothing is inflated or registered
     * here.
     */
    public MainRechargeTopItemViewBinder(Context context, PowerUpListener listener,
            FloatAdPresenter mBxmFloatAdPresenter, FloatAdPresenter mTaDobberPresenter) {
        this.listener = listener;
        this.mContext = context;
        this.mBxmFloatAdPresenter = mBxmFloatAdPresenter;
        this.mTaDobberPresenter = mTaDobberPresenter;
    }

    /**
     * Removes this binder from the default EventBus's subscribers; meant to be called when the
     * owning screen is torn down.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public MainRechargeTopItemViewBinder.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        Logger.error(TAG, "onCreateViewHolder  ");
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = layoutInflater.inflate(R.layout.home_main_recharge_top_layout,
                viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MainRechargeTopItemViewBinder.ViewHolder holder,
            @NonNull HomeMainUserInfo item) {
        Logger.error(TAG, "onBindViewHolder  ");
        // A null data bean returns before anything is touched, so the holder keeps whatever a
        // previous bind left on screen.
        HomeMainUserDataBean userDataBean = item.getData();
        if (userDataBean == null) {
            return;
        }

        // The holder's click and countdown callbacks read these two fields, so they must be set on
        // every bind, before any countdown is started below.
        holder.mHomePowerUpListener = this.listener;
        holder.mUserInfo = item;

        //最大奖励金币和每秒奖励金币
        holder.mBattery_view.setMaxRewardGold((int) userDataBean.getRecharge_gold());
        holder.mBattery_view.setRewardSecondGold(userDataBean.getRecharge_second());

        //电池状态
        if (item.getBatteryStatus() == 1001) {
            //显示数字
            holder.mBattery_view.updateRechargeRewardGold(item.getRechargeGoldCount(),
                    item.getRechargeAddGold());
            //判断是否播放手指点击动画  如果充满电 才显示
            if (item.isFull()) {
                // The finger guide plays only while the battery is full and is stopped as soon as
                // a bind reports it is not.
                playGuideAnimation(holder);
            } else {
                stopGuideAnimation(holder);
            }
        } else if (item.getBatteryStatus() != 0) {
            holder.mBattery_view.updateBatteryUI(item.getBatteryStatus());
        }
        //加金币动画
        if (item.getRechargeAddGold() > 0) {
            holder.animGoldTv.setText("+" + (int) item.getRechargeAddGold());
            holder.mTranslationY.start();
        }

        Logger.error(TAG,
                "holder.mCoinCount = " + holder.mCoinCount + " data.getGold() = " + userDataBean.getGold());

        // The balance label is rewritten only when the gold differs from the last bound value;
        // mCoinCount starts at 1, so the first bind rewrites it unless the gold equals 1.
        if (holder.mCoinCount != userDataBean.getGold()) {
            holder.userGoldTv.setText(userDataBean.getGold()+"");
        }
        holder.mCoinCount = userDataBean.getGold();
        //点击x广告
        if (mBxmFloatAdPresenter != null) {
            // Each ad slot is shown only when its interval check allows it, so repeated binds do
            // not reshow it every time.
            if (ClickIntervalUtils.allowDialogX()) {
                mBxmFloatAdPresenter.show(holder.mFoxWallView, 0);
            }
        }
        //点击z广告
        if (mTaDobberPresenter != null) {
            if (ClickIntervalUtils.allowDialogZ()) {
                mTaDobberPresenter.show(holder.foxWallView, 2);
            }
        }

        //签到倒计时
        int residueTime = item.getData().getResiduetime();
        Logger.error(TAG, "onBindViewHolder  residueTime = " + residueTime);
        if (residueTime > 0) {
            //说明还有时间 需要开启倒计时  但是重新启动倒计时
            holder.mCountDownTime = 0L;
            holder.mEnableClickCountDownImg = false;
            holder.mDisableClickCountDownImg = false;
            holder.mCountDownView.start(item.getData().getResiduetime() * 1000);
        } else if (residueTime == 0) {
            //说明时间领取完 可以去领取
            holder.mEnableClickCountDownImg = true;
            holder.mDisableClickCountDownImg = false;
        } else if (residueTime == -1) {
            //今日领取完成
            holder.mCountDownTips.setText("稍后领取");
            holder.mDisableClickCountDownImg = true;
        }
        // The lucky-red-packet countdown is hidden on every bind; only its own end callback and
        // the attach listener touch it afterwards.
        holder.mLuckCountDownView.setVisibility(View.GONE);
        //红包时间内
        int sqhbResidueTime = userDataBean.getSqhbResiduetime();
        Logger.error(TAG, "onBindViewHolder  sqhbResidueTime = " + sqhbResidueTime);

        List<MainHeaderTaskBean> headerTaskBeans = item.getTaskBeanList();
        // Both task slots are cleared and hidden first on every bind, so a recycled holder never
        // shows a task from an earlier item.
        if (headerTaskBeans == null || headerTaskBeans.isEmpty()) {
            holder.mLeftTopLay.clearAnimation();
            holder.mLeftBottomLay.clearAnimation();
            holder.mLeftTopLay.setVisibility(View.GONE);
            holder.mLeftBottomLay.setVisibility(View.GONE);
        } else {
            holder.mLeftTopLay.clearAnimation();
            holder.mLeftBottomLay.clearAnimation();
            holder.mLeftTopLay.setVisibility(View.GONE);
            holder.mLeftBottomLay.setVisibility(View.GONE);
            // Only the first two entries are used: index 0 fills the top slot and index 1 the
            // bottom slot; any further entries are ignored.
            for (int i = 0; i < headerTaskBeans.size(); i++) {
                MainHeaderTaskBean item1 = headerTaskBeans.get(i);
                switch (i) {
                    case 0:
                        holder.mLeftTopTaskBean = item1;
                        holder.mLeftTopName.setText(item1.getName());
                        holder.mLeftTopLay.setVisibility(View.VISIBLE);
                        // Both slots share the holder's single Animation instance, so they bob in
                        // step.
                        startAnimation(holder, holder.mLeftTopLay);
                        break;
                    case 1:
                        holder.mLeftBottomTaskBean = item1;
                        holder.mLeftBottomName.setText(item1.getName());
                        holder.mLeftBottomLay.setVisibility(View.VISIBLE);
                        startAnimation(holder, holder.mLeftBottomLay);
                        break;
                    default:
                        break;
                }
            }
        }

        playChbAnimation(holder);
    }

    private void playChbAnimation(ViewHolder viewHolder) {
    }

    /**
     * 动画
     */
    private void startAnimation(@NonNull MainRechargeTopItemViewBinder.ViewHolder holder,
            View view) {
        // Returns without animating if either argument is null.
        if (view == null || holder == null) {
            return;
        }
        // Clearing first restarts the bob from its start instead of stacking on a running
        // animation.
        stopAnimation(view);
        // Created lazily once per holder: a 15 px downward move over 500 ms that reverses forever,
        // so one full down-and-up cycle takes 1 s.
        if (null == holder.mAnimation) {
            holder.mAnimation = new TranslateAnimation(0f, 0f, 0f, 15f);
            holder.mAnimation.setDuration(500);
            holder.mAnimation.setRepeatMode(Animation.REVERSE);
            holder.mAnimation.setRepeatCount(Animation.INFINITE);
        }
        view.startAnimation(holder.mAnimation);
    }

    /**
     * 停止动画
     */
    private void stopAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
    }

    private void playGuideAnimation(ViewHolder holder) {
        // isLoadGuide keeps the Lottie asset from being reloaded and restarted on every bind while
        // the battery stays full.
        if (!holder.isLoadGuide) {
            // The guide view belongs to BatteryView and may be null, in which case nothing plays
            // and the flag stays false.
            LottieAnimationView lottieAnimationView = holder.mBattery_view.getFinger_click_guide_iv();
            if (lottieAnimationView != null) {
                holder.isLoadGuide = true;
                lottieAnimationView.setRenderMode(RenderMode.AUTOMATIC);
                // The image folder and JSON name are Lottie asset paths; the animation loops until
                // stopGuideAnimation or a battery click cancels it.
                lottieAnimationView.setImageAssetsFolder("finger_click_guide");
                lottieAnimationView.setAnimation("finger_click_guide.json");
                lottieAnimationView.loop(true);
                lottieAnimationView.playAnimation();
                lottieAnimationView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only a running guide is cancelled; resetting isLoadGuide lets the next full-battery bind
     * load and play it again.
     */
    private void stopGuideAnimation(ViewHolder holder) {
        LottieAnimationView lottieAnimationView = holder.mBattery_view.getFinger_click_guide_iv();
        if (lottieAnimationView != null) {
            if (lottieAnimationView.isAnimating()) {
                holder.isLoadGuide = false;
                lottieAnimationView.cancelAnimation();
                lottieAnimationView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the header views plus the click, countdown and attach state that the binder fills on
     * each bind, and acts as the listener for clicks, the sign-in countdown, attach changes and
     * gold-fetch results.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, CountdownView.OnCountdownEndListener, FetchGoldListener ,View.OnAttachStateChangeListener, CountdownView.OnCountdownIntervalListener{

        private RelativeLayout mMainUserInfoLay;
        private RelativeLayout mLeftTopLay;
        private TextView mLeftTopGold;
        private TextView mLeftTopName;
        private RelativeLayout mLeftBottomLay;
        private TextView mLeftBottomGold;
        private TextView mLeftBottomName;
        private RelativeLayout mLuckCountDownLay;
        private ImageView mLuckCountDownImg;
        private CountdownView mLuckCountDownView;
        private TextView mLuckCountDownTips;
        private ImageView mCountDownImg;
        private CountdownView mCountDownView;
        private TextView mCountDownTips;
        private RelativeLayout mCountDownLay;
        private ImageView mDzpIv;
        private ImageView mLuckyRedIv;
        private StatusBarHeightView mTopBarLay;
        private TextView withdrawTv;
        private TextView mHelpTv;
        private TextView userGoldTv;
        private TextView animGoldTv;
        private final BatteryView mBattery_view;
        private FoxWallView mFoxWallView;
        private FoxWallView foxWallView;
        private MainHeaderTaskBean mLeftTopTaskBean;
        private MainHeaderTaskBean mLeftBottomTaskBean;
        /**
         * Gold balance from the last bind, used to skip redundant label updates.
         */
        private int mCoinCount = 1;
        private ObjectAnimator mTranslationY;
        private ObjectAnimator mRotation;
        private Animation mAnimation;
        /**
         * Set by the binder on each bind; a battery click does nothing while it is null.
         */
        public PowerUpListener mHomePowerUpListener;
        //是否正在播放手指引导动画
        private boolean isLoadGuide;
        private boolean isLoadChb;
        private TaskClickPresenter mAddGoldPresenter;
        private HomeMainUserInfo mUserInfo;

        //签到点击获取金币
        private long mCountDownTime;
        /**
         * Sign-in claim state: the disable flag is checked first, then the enable flag, and with
         * neither set a click shows the remaining-time dialog.
         */
        private boolean mEnableClickCountDownImg;
        private boolean mDisableClickCountDownImg;

        //抽红包点击获取金币
        private boolean mEnableClickLuckCountDownImg;
        private boolean mDisableClickLuckCountDownImg;

        /**
         * Finds all views, wires this holder as their click listener and installs the countdown
         * callbacks once, since holders are reused across binds.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mMainUserInfoLay = itemView.findViewById(R.id.main_user_info_lay);
            //顶部左上角和左下角任务lay
            mLeftTopLay = itemView.findViewById(R.id.task_lay_left_top);
            mLeftTopGold = itemView.findViewById(R.id.task_gold_left_top);
            mLeftTopName = itemView.findViewById(R.id.task_name_left_top);
            mLeftBottomLay = itemView.findViewById(R.id.task_lay_left_bottom);
            mLeftBottomGold = itemView.findViewById(R.id.task_gold_left_bottom);
            mLeftBottomName = itemView.findViewById(R.id.task_name_left_bottom);
            mHelpTv = itemView.findViewById(R.id.helpTv);
            //手气红包
            mLuckCountDownLay = itemView.findViewById(R.id.count_down_lay_1);
            mLuckCountDownImg = itemView.findViewById(R.id.count_down_img_1);
            mLuckCountDownView = itemView.findViewById(R.id.count_down_view_1);
            mLuckCountDownTips = itemView.findViewById(R.id.count_down_tips_1);
            //限时任务
            mCountDownImg = itemView.findViewById(R.id.count_down_img);
            mCountDownView = itemView.findViewById(R.id.count_down_view);
            mCountDownTips = itemView.findViewById(R.id.count_down_tips);
            mCountDownLay = itemView.findViewById(R.id.count_down_lay);
            mDzpIv = itemView.findViewById(R.id.iv_dzp);
            mLuckyRedIv = itemView.findViewById(R.id.luckyRedIv);
            mTopBarLay = itemView.findViewById(R.id.top_bar_lay);
            withdrawTv = itemView.findViewById(R.id.withdrawTv);
            userGoldTv = itemView.findViewById(R.id.userGoldTv);
            //点X的广告
            mFoxWallView = itemView.findViewById(R.id.ta_ad);
            animGoldTv = itemView.findViewById(R.id.animGoldTv);
            mBattery_view = itemView.findViewById(R.id.battery_view);
            View goldView = mBattery_view.getRewardGoldLay();
            // BatteryView may not expose its reward area, so the listener is attached only when
            // the view exists.
            if (goldView != null) {
                goldView.setOnClickListener(this);
            }
            //点Z的广告
            foxWallView = itemView.findViewById(R.id.foxWallView);
            mHelpTv.setOnClickListener(this);
            withdrawTv.setOnClickListener(this);
            mDzpIv.setOnClickListener(this);
            mLuckyRedIv.setOnClickListener(this);
            mLuckCountDownLay.setOnClickListener(this);
            //顶部按钮
            mCountDownImg.setOnClickListener(this);
            mCountDownView.setOnCountdownEndListener(this);
            // Fires onInterval every 1000 ms so the bean's remaining sign-in seconds track the
            // countdown.
            mCountDownView.setOnCountdownIntervalListener(1000L, this);
            //普通任务
            mLeftTopLay.setOnClickListener(this);
            mLeftBottomLay.setOnClickListener(this);

            // The attach listener saves and restores the red-packet countdown across the view
            // leaving and rejoining the window.
            mLuckCountDownView.addOnAttachStateChangeListener(this);
            //每秒回调剩余时间
            mLuckCountDownView.setOnCountdownIntervalListener(1000L, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remainTime) {
                    if (mUserInfo != null && mUserInfo.getData() != null) {
                        // The cast applies before the division, so remaining milliseconds become
                        // whole seconds, e.g. 45300 becomes 45.
                        mUserInfo.getData().setSqhbResiduetime((int)remainTime / 1000);
                    }
                    Logger.error(TAG, "mLuckCountDownView onInterval  SqhbResiduetime = " + remainTime);
                }
            });
            mLuckCountDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // On the end of the red-packet countdown the view is hidden, the icon switches
                    // to its claim image and a click claims directly.
                    if (cv == null) {
                        return;
                    }
                    if (mLuckCountDownView != null && mLuckCountDownTips != null) {
                        long remainTime = cv.getRemainTime();
                        Logger.error(TAG, "mLuckCountDownView end RemainTime = " + remainTime);
                        mLuckCountDownView.setVisibility(View.GONE);
                        mLuckCountDownImg.setBackgroundResource(R.drawable.home_icon_shouqihblq);
                        mEnableClickLuckCountDownImg = true;
                        mDisableClickLuckCountDownImg = false;
                    }
                }
            });
            // Creates the "+N" rise animation once; onBindViewHolder only starts it.
            initAnim();
        }

        /**
         * 点击任务
         */
        private void clickTask(View view, Context context, MainHeaderTaskBean headerTaskBean,
                int position) {
            // Nothing happens without a context, a task bean or a non-empty task string.
            if (context == null || headerTaskBean == null || TextUtils.isEmpty(
                    headerTaskBean.getTask())) {
                return;
            }
            //上报
            if (isAddGold(headerTaskBean.getTask())) {
                mAddGoldPresenter = new TaskClickPresenter(context, this);
                mAddGoldPresenter.reportTaskClick(headerTaskBean);// 任务栏的上报，点击即上报，需要产生跳转。
            }
            // The jump runs for every task type, whether or not it was reported.
            jump(context, headerTaskBean, position);
        }

        private void initAnim() {
            if (mTranslationY == null) {
                // Moves the gold text 60 px up over 600 ms at constant speed.
                mTranslationY = ObjectAnimator.ofFloat(animGoldTv, "translationY", 0, -60);
                mTranslationY.setDuration(600);
                mTranslationY.setInterpolator(new LinearInterpolator());
            }
            // The listener is added once per holder, so the text is shown only while the rise runs
            // and hidden when it ends.
            mTranslationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    animGoldTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    animGoldTv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }

        /**
         * Returns true for exactly seven task strings; types such as "index_adPop" and
         * "index_video" are not reported.
         */
        private boolean isAddGold(String taskType) {
            boolean isShow = false;
            if ("index_guideXcx".equals(taskType) || "index_guideSign".equals(taskType)
                    || "index_guideXyx".equals(taskType) || "index_guideLottery".equals(taskType)
                    || "index_guideFlop".equals(taskType) || "index_guideIdionsPuzzle".equals(taskType)
                    || "index_guideRecharge".equals(taskType)) {
                isShow = true;
            }
            Logger.error(TAG, "taskType = " + taskType + " isAddGold = " + isShow);
            return isShow;
        }

        private void jump(Context context, MainHeaderTaskBean headerTaskBean, int position) {
            Logger.error(TAG, "start jump --------------------- ");
            // Posted to the main thread 50 ms later; the step-count interval check inside the
            // runnable can drop the jump entirely.
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    if (userGoldTv == null || !ClickIntervalUtils.allowStepCount()) {
                        return;
                    }
                    Logger.error(TAG, "start run mCoinCount = " + mCoinCount);
                    // "index_guideXyx" only logs and opens nothing.
                    if ("index_guideXyx".equals(headerTaskBean.getTask())) {
                        Logger.error(TAG, "打开小游戏  ");
                    } else if ("index_guideXcx".equals(headerTaskBean.getTask())) {
                        // Launches the mini program, then posts SynWeChatEvent(true) for whoever
                        // listens on the bus.
                        MiniProgramLauncher.launchMiniProgram();
                        SynWeChatEvent synWeChatEvent = new SynWeChatEvent(true);
                        EventBus.getDefault().post(synWeChatEvent);
                        Logger.error(TAG, "打开小程序  ");
                    } else if ("index_adPop".equals(headerTaskBean.getTask())) {
                        // Ad type "1" opens the JL dialog carrying the task's gold and ad task id;
                        // any other value opens the TT dialog without them.
                        if ("1".equals(headerTaskBean.getAdtype())) {
                            ShowAdDialogEvent adDialogEvent = new ShowAdDialogEvent(true,
                                    ShowAdDialogEvent.JL_DIALOG);
                            adDialogEvent.setGold(headerTaskBean.getAdGold());
                            adDialogEvent.setTaskId(headerTaskBean.getAdTaskid());
                            EventBus.getDefault().post(adDialogEvent);
                        } else {
                            //默认视频为头条
                            ShowAdDialogEvent adDialogEvent = new ShowAdDialogEvent(true,
                                    ShowAdDialogEvent.TT_DIALOG);
                            EventBus.getDefault().post(adDialogEvent);
                        }
                        Logger.error(TAG, "打开弹框  ");
                    } else if ("index_guideSign".equals(headerTaskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                        DispatchActivity.startDispatch(context, "index_guideSign", "");
                        Logger.error(TAG, "打开签到界面  ");
                    } else if ("index_guideLottery".equals(headerTaskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                        Intent intent = new Intent(context, CircleLotteryActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is
                        // not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Logger.error(TAG, "打开大转盘  ");
                    } else if ("index_guideFlop".equals(headerTaskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                        Intent intent = new Intent(context, LuckyFlopActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Logger.error(TAG, "打开幸运翻牌  ");
                    } else if ("index_guideIdionsPuzzle".equals(headerTaskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                        // Switches the home pager to the HOME_CCY_PAGE page instead of starting an
                        // activity.
                        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                        Logger.error(TAG, "打开猜成语 ");
                    } else if ("index_guideRecharge".equals(headerTaskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                    } else {
                        //视频
                        String sourceType = headerTaskBean.getTask();
                        if ("index_video".equals(sourceType)) {
                            if ("1".equals(headerTaskBean.getAdtype())) {
                                sourceType = "index_tencentVideo";
                            } else {
                                sourceType = "rewardVideo";
                            }
                        }
                        if (context == null) {
                            return;
                        }
                        Logger.error(TAG, "打开视频 type = " + sourceType);
                        // The context is cast to Activity, so this branch requires the item view's
                        // context to be an Activity.
                        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance((Activity) context);
                        presenter.setTaskInfo(position,headerTaskBean.getTaskid(),"");
                        presenter.setGoldCallback(null);
                        presenter.showRewardVideo(3000, (Activity) context);
                    }
                }
            }, 50);
        }

        @Override
        public void onClick(View view) {
            // Clicks arriving faster than the action interval allows are ignored.
            if (!ClickIntervalUtils.allowActionP()) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.battery_bg_lay:
                    // A reward is claimed only when the battery holds at least 1 gold; the count
                    // is passed on as a string, e.g. 37 becomes "37".
                    if (mHomePowerUpListener != null &&mBattery_view != null && mBattery_view.getRechargeRewardGoldCount() >=1) {
                        mHomePowerUpListener.powerUpReward("" + mBattery_view.getRechargeRewardGoldCount());
                        LottieAnimationView lottieAnimationView =
                                mBattery_view.getFinger_click_guide_iv();
                        if (lottieAnimationView != null) {
                            if (lottieAnimationView.isAnimating()) {
                                // The guide is stopped here the same way stopGuideAnimation does
                                // it, so the next full-battery bind can play it again.
                                isLoadGuide = false;
                                lottieAnimationView.cancelAnimation();
                                lottieAnimationView.setVisibility(View.GONE);
                            }
                        }
                    }
                    //首页-充电电池-领取电池
                    EventReporter.getInstance()
                            .reportEvent(context,"count_click_cdq");
                    break;
                case R.id.iv_dzp:
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                    break;
                case R.id.withdrawTv:
                    Intent intent = new Intent(context, WithDrawActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case R.id.task_lay_left_top:
                        // A "limitSignVideo" task posts the gold event directly; any other task
                        // goes through clickTask. Either way the slot is hidden until the next
                        // bind shows it again.
                        if (mLeftTopTaskBean != null
                                && "limitSignVideo".equals(mLeftTopTaskBean.getTask())) {
                            EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                        } else {
                            clickTask(view, context, mLeftTopTaskBean,
                                    GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_TOP);
                        }
                        mLeftTopLay.clearAnimation();
                        mLeftTopLay.setVisibility(View.GONE);
                    break;
                case R.id.task_lay_left_bottom:
                        if (mLeftBottomTaskBean != null
                                && "limitSignVideo".equals(mLeftBottomTaskBean.getTask())) {
                            EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                        } else {
                            clickTask(view, context, mLeftBottomTaskBean,
                                    GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_BOTTOM);
                        }
                        mLeftBottomLay.clearAnimation();
                        mLeftBottomLay.setVisibility(View.GONE);
                    break;
                case R.id.count_down_img:
                    //领取签到
                    if (mDisableClickCountDownImg) {
                        //今日限时任务已完成
                        ToastUtils.postShortToast("今日限时任务已全部完成，请明天再来");
                    } else if (mEnableClickCountDownImg) {
                        // Claims the sign-in reward through a GoldEvent at the home position.
                        EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                    } else {
                        // Remaining milliseconds go to the dialog, which shows the wait for
                        // "limitSignVideo".
                        long remainTime = mCountDownView.getRemainTime();
                        //签到中
                        EventBus.getDefault().post(new ShowCountDownDialogEvent(true, remainTime, "limitSignVideo"));
                    }
                    break;
                case R.id.helpTv:
                    EventBus.getDefault().post(new HelpEvent(1));
                    break;
                case R.id.luckyRedIv:
                    Intent intent2 = new Intent(context, LuckyRedActivity.class);
                    context.startActivity(intent2);
                    break;
                case R.id.count_down_lay_1:
                    //领取手气红包
                    if (mDisableClickLuckCountDownImg) {
                        //今日红包已领完
                        ToastUtils.postShortToast("今日手气红包领取完毕，请明天再来");
                    } else if (mEnableClickLuckCountDownImg) {
                        // Claims the red-packet reward through a "limitSqhb" GoldEvent.
                        EventBus.getDefault().post(new GoldEvent(true, "limitSqhb", GoldEvent.POSITION_HOME, ""));
                    } else {
                        // Remaining red-packet milliseconds from the countdown view are passed to
                        // the dialog.
                        long remainTime = mLuckCountDownView.getRemainTime();
                        //倒计时中
                        EventBus.getDefault().post(new ShowCountDownDialogEvent(true, remainTime, "limitSqhb"));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onEnd(CountdownView cv) {
            // Ignores the callback if the sign-in views or the countdown are null.
            if (mCountDownView == null || mCountDownTips == null) {
                return;
            }
            if (cv == null) {
                return;
            }
            long remainTime = cv.getRemainTime();
            Logger.error(TAG, "CountdownView end RemainTime = " + remainTime);
            mCountDownTime = 0;
            if (mUserInfo != null) {
                // Zeroing the bean's residue makes the next bind take the claimable branch instead
                // of restarting the countdown.
                mUserInfo.getData().setResiduetime(0);
            }
            //没有倒计时了
            mEnableClickCountDownImg = true;
            mDisableClickCountDownImg = false;
            Logger.error(TAG, "CountdownView end ----- ");
            // When the countdown ends, the claim event is posted at once, without waiting for a
            // click.
            EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
        }

        @Override
        public void onFetchGoldFail(String errMsg) {
            Logger.error(TAG, "errMsg = " + errMsg);
        }

        @Override
        public void onFetchGoldSuccess(int gold, String errMsg) {
            //发送至主页面刷新数据
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    GetTaskListEvent getTaskListEvent = new GetTaskListEvent();
                    EventBus.getDefault().post(getTaskListEvent);
                }
            }, 500L);
            Logger.error(TAG, "msg = " + errMsg + " gold = " + gold);
        }

        @Override
        public void onInterval(CountdownView cv, long remainTime) {
            if (mUserInfo != null && mUserInfo.getData() != null) {
                // Same seconds conversion as the red-packet countdown, written into the sign-in
                // residue instead.
                mUserInfo.getData().setResiduetime((int)remainTime / 1000);
            }
            Logger.error(TAG, "CountDown onInterval  remainTime = " + remainTime);
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Restarts the red-packet countdown only when time was saved on detach, e.g. 30000 ms
            // saved restarts a 30 s countdown.
            if (mLuckCountDownView != null && mCountDownTime > 0) {
                mLuckCountDownView.start(mCountDownTime);
            }
            Logger.error(TAG, "CountDown onViewAttachedToWindow  CountDownTime = " + mCountDownTime);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (mLuckCountDownView != null) {
                // Saves the red-packet countdown's remaining ms so onViewAttachedToWindow can
                // resume it.
                mCountDownTime = mLuckCountDownView.getRemainTime();
            }
            Logger.error(TAG, "CountDown onViewDetachedFromWindow  CountDownTime = " + mCountDownTime);
        }
    }
}

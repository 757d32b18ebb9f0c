/*
 * Renders the home page header for one HomeMainUserInfo item: a step progress ring, the flow
 * reward gold pool with its spinning ball, the gold balance, two red-packet countdown buttons, the
 * current network label, up to two header task shortcuts and an overlay-permission prompt.
 * onBindViewHolder copies the bound data and per-bind state into the ViewHolder, such as task
 * beans, click-enable flags and the signing task. The holder's click, countdown and tab callbacks
 * read that state later. Clicks mostly forward to HomeSignListener, post EventBus events or start
 * activities. Countdown interval callbacks write the remaining seconds back into the data bean, so
 * a rebind resumes from the current remainder. The selected tab index is persisted in Hawk and
 * decides whether the step panel or the flow panel is visible.
 */
package com.garrilix.yundong.home.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garrilix.yundong.Bean.HomeSignTask;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Bean.ShowAdDialogEvent;
import com.garrilix.yundong.Bean.SynWeChatEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.WithDrawActivity;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.MiniProgramLauncher;
import com.garrilix.yundong.Utils.NetworkUtils;
import com.garrilix.yundong.Utils.NumberFormatUtil;
import com.garrilix.yundong.Utils.PermissionUtil;
import com.garrilix.yundong.Utils.RomUtils;
import com.garrilix.yundong.Utils.SystemUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.ArcProgressBar;
import com.garrilix.yundong.View.HomeTabSwitchView;
import com.garrilix.yundong.View.StatusBarHeightView;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.home.presenter.TaskClickPresenter;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.HomeSignListener;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.garrilix.yundong.wifi.utils.WifiUtils;
import com.mediamain.android.view.FoxWallView;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * MultiType binder for the header row; one binder instance serves every holder it creates, so its
 * fields are shared across those holders.
 */
public class MainStepFlowTopItemViewBinder extends
        ItemViewBinder<HomeMainUserInfo, MainStepFlowTopItemViewBinder.ViewHolder> {

    private static String TAG = MainStepFlowTopItemViewBinder.class.getSimpleName();

    private Context mContext;
    private HomeSignListener mFlowTopListener;
    private FloatAdPresenter mBxmFloatAdPresenter;
    /**
     * Last step sum pushed to the progress ring, kept on the binder rather than the holder; it
     * starts at 0, so a first bind whose step sum is 0 never calls setProgress.
     */
    private int mStepSum;


    /**
     * The float ad presenter may be null; onBindViewHolder checks it before use.
     */
    public MainStepFlowTopItemViewBinder(Context context, HomeSignListener flowTopListener, FloatAdPresenter bxmFloatAdPresenter) {
        mFlowTopListener = flowTopListener;
        mContext = context;
        mBxmFloatAdPresenter = bxmFloatAdPresenter;
    }

    private void stopAnimation(View view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();

    }

    /**
     * Returns before touching any view when getData() is null, so the holder keeps whatever it
     * showed from its previous bind.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeMainUserInfo user_info) {
        Logger.error(TAG, "onBindViewHolder  ");
        HomeMainUserDataBean user_info_list = user_info.getData();
        if (user_info_list == null) {
            return;
        }
        // Listener and user info must be on the holder before setGuideAnimation runs, because that
        // method reads mUserInfo together with mSwitchIndex.
        holder.mFlowTopListener = mFlowTopListener;
        holder.mUserInfo = user_info;

        // Kept on the holder so the sign-in icon click can pass it to showSignInDialog; the icon
        // is shown only when the task is non-null.
        holder.homeSignTask = user_info.getHomeSignTask();
        holder.setGuideAnimation();
        if (user_info.getHomeSignTask() != null) {
            holder.mSignInIv.setVisibility(View.VISIBLE);
        } else {
            holder.mSignInIv.setVisibility(View.GONE);
        }
        // The ring's maximum comes from step_day_max, with 20000 passed as the default when that
        // text cannot be parsed.
        int totalStep = TextNumberUtil.parseIntOrDefault(user_info_list.getStep_day_max(), 20000);
        holder.mCircleBar.setMaxProgress(totalStep);
        holder.mCircleBar.setProgressColor(mContext.getColor(R.color.stepColor));
        holder.mCircleBar.setArcBgColor(Color.parseColor("#EEEEEE"));
        // Progress is only reset when the sum changes. Example: a bind with 3500 sets progress
        // 3500 and records it, and a later bind with 3500 skips setProgress. The text below is
        // rewritten on every bind regardless.
        if (user_info.getStepSum() != mStepSum) {
            mStepSum = user_info.getStepSum();
            holder.mCircleBar.setProgress(user_info.getStepSum());
        }
        holder.mStepCountTv.setText("" + user_info.getStepSum());
        //流量转盘金币
        double rewardGoldCount = user_info_list.getFlowRewardGoldCount();
        // An exact zero from the server is replaced by the last value stored under
        // KEY_FLOW_REWARD_GOLD, which falls back to 0.0 when nothing is stored.
        if (rewardGoldCount == 0) {
            rewardGoldCount = (double) Hawk.get("KEY_FLOW_REWARD_GOLD", 0.0);
        }

        // The pool counts as full once the reward reaches the maximum, and the shown value is
        // clamped to it. Example: reward 120.7 with max 100 shows 100. A max of 0 sends every
        // non-negative reward here and is treated as the flow feature being off: the status and
        // count are hidden and the end hint is shown.
        if (rewardGoldCount >= user_info_list.getFlow_max_gold()) {
            rewardGoldCount = user_info_list.getFlow_max_gold();
            //金币池已经满了
            if (user_info_list.getFlow_max_gold() == 0) {
                //流量转盘是否开启
                holder.statusTv.setVisibility(View.GONE);
                holder.mFlowCount.setVisibility(View.GONE);
                holder.endHintTv.setVisibility(View.VISIBLE);
                holder.endHintTv.setText(Html.fromHtml(holder.itemView.getContext().getString(R.string.flowEndHint)));
            } else {
                holder.statusTv.setText("金币池已满");
                holder.statusTv.setVisibility(View.VISIBLE);
                holder.mFlowCount.setVisibility(View.VISIBLE);
                holder.endHintTv.setVisibility(View.GONE);
            }
            // Full pool: the rotation stops and the static ball image replaces the running one.
            holder.mRotation.cancel();
            holder.flowCircleIv.clearAnimation();
            holder.flowCircleIv.setImageDrawable(mContext.getDrawable(R.mipmap.home_main_flow_ball_circle));
        } else {
            holder.flowCircleIv.setImageDrawable(mContext.getDrawable(R.mipmap.home_main_flow_ball_circle_run));
            // Starting only when not already running keeps a rebind from snapping the ball back to
            // 0 degrees.
            if (!holder.mRotation.isRunning()) {
                holder.mRotation.start();
            }
            holder.statusTv.setText("正在赚取金币");
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.mFlowCount.setVisibility(View.VISIBLE);
            holder.endHintTv.setVisibility(View.GONE);
            // The gold pulse replays on every bind whose addGold is positive.
            if (user_info_list.getAddGold() > 0) {
                holder.mScaleAnimatorSet.start();
            }
        }
        // The cast truncates toward zero, for example 45.9 becomes 45. The holder stores this
        // whole number, so the flow claim click sends a whole amount through formatTwoDecimals.
        int flowRewardGoldInt = (int) rewardGoldCount;
        holder.mFlowCount.setText(flowRewardGoldInt + "");
        holder.flowRewardGold = flowRewardGoldInt;


        // The balance text is rewritten only when the value differs from the previous bind's;
        // mCoinCount starts at 1 for a fresh holder and is updated after the comparison.
        int goldCount = user_info_list.getGold();
        Logger.error(TAG, "holder.mCoinCount = " + holder.mCoinCount + " data.getGold() = " + user_info_list.getGold());
        if (holder.mCoinCount != goldCount) {
            holder.userGoldTv.setText("" + goldCount);
        }
        holder.mCoinCount = user_info_list.getGold();

        // The float ad is shown only when a presenter was supplied and
        // ClickIntervalUtils.allowDialogY permits it, with 0 passed as the second argument.
        if (mBxmFloatAdPresenter != null) {
            if (ClickIntervalUtils.allowDialogY()) {
                mBxmFloatAdPresenter.show(holder.mFoxWallView, 0);
            }
        }

        // residueTime is in seconds: positive runs a countdown, 0 means ready to claim, and -1
        // means done for today. Any other negative value matches no branch, so views and flags
        // keep their previous state.
        int residueTime = user_info.getData().getResiduetime();
        Logger.error(TAG, "onBindViewHolder  residueTime = " + residueTime);
        if (residueTime > 0) {
            holder.mCountDownView.setVisibility(View.VISIBLE);
            holder.mCountDownLay.setVisibility(View.VISIBLE);
            holder.mCountDownTips.setVisibility(View.GONE);
            holder.mEnableClickCountDownImg = false;
            holder.mDisableClickCountDownImg = false;
            // Seconds are converted to milliseconds as an int product, which stays correct only up
            // to 2,147,483 seconds.
            holder.mCountDownView.start(residueTime * 1000);
            startAnimation(holder, holder.mCountDownLay);
        } else if (residueTime == 0) {
            holder.mCountDownView.setVisibility(View.GONE);
            holder.mCountDownTips.setVisibility(View.VISIBLE);
            holder.mCountDownLay.setVisibility(View.VISIBLE);
            holder.mCountDownTips.setText("时段红包");
            holder.mEnableClickCountDownImg = true;
            holder.mDisableClickCountDownImg = false;
            startAnimation(holder, holder.mCountDownLay);
        } else if (residueTime == -1) {
            holder.mCountDownLay.setVisibility(View.GONE);
            holder.mCountDownView.setVisibility(View.GONE);
            holder.mCountDownTips.setVisibility(View.VISIBLE);
            holder.mCountDownTips.setText("稍后领取");
            holder.mDisableClickCountDownImg = true;
        }


        // Shown up front; the -1 branch below hides it again.
        holder.mLuckCountDownLay.setVisibility(View.VISIBLE);
        int sqhbResiduetime = user_info_list.getSqhbResiduetime();
        // Clears any remainder saved by an earlier detach, so onViewAttachedToWindow does not
        // restart the lucky countdown from a stale value; the next detach records a fresh one.
        holder.mCountDownTime = 0;
        // Any value of 1 second or less, other than -1, counts as ready to claim, so a value of 1
        // shows the claim text instead of a one-second countdown.
        if (sqhbResiduetime > 1) {
            holder.mLuckCountDownLay.setVisibility(View.VISIBLE);
            holder.mLuckCountDownView.setVisibility(View.VISIBLE);
            holder.mLuckCountDownTips.setVisibility(View.GONE);
            holder.mEnableClickLuckCountDownImg = false;
            holder.mDisableClickLuckCountDownImg = false;
            holder.mLuckCountDownView.start(user_info_list.getSqhbResiduetime() * 1000);
            startAnimation(holder, holder.mLuckCountDownLay);
        } else if (sqhbResiduetime <= 1 && sqhbResiduetime != -1) {
            holder.mLuckCountDownView.setVisibility(View.GONE);
            holder.mLuckCountDownTips.setVisibility(View.VISIBLE);
            holder.mLuckCountDownLay.setVisibility(View.VISIBLE);
            holder.mLuckCountDownTips.setText("手气红包");
            startAnimation(holder, holder.mLuckCountDownLay);
            holder.mEnableClickLuckCountDownImg = true;
            holder.mDisableClickLuckCountDownImg = false;
        } else if (sqhbResiduetime == -1) {
            holder.mLuckCountDownLay.setVisibility(View.GONE);
            holder.mLuckCountDownView.setVisibility(View.GONE);
            holder.mLuckCountDownTips.setVisibility(View.VISIBLE);
            holder.mLuckCountDownTips.setText("稍后领取");
            holder.mDisableClickLuckCountDownImg = true;
        }

        // No network hides the label and icon with INVISIBLE, so the layout keeps their space.
        // Wi-Fi shows the network name, or a fixed label when the name is empty. Every other
        // connection type is labelled as mobile data.
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        if (type == NetworkUtils.NetworkType.NETWORK_NO) {
            holder.mCurrentNetTvLay.setVisibility(View.INVISIBLE);
            holder.netStatusIv.setVisibility(View.INVISIBLE);
        } else {
            if (type == NetworkUtils.NetworkType.NETWORK_WIFI) {
                String wifiName = WifiUtils.getWifiName();
                if (TextUtils.isEmpty(wifiName)) {
                    wifiName = "Wi-Fi网络";
                }
                holder.currentNetUseTv.setText("已连接");
                holder.mCurrentNetTv.setText(wifiName);
                holder.mCurrentNetTvLay.setVisibility(View.VISIBLE);
                holder.netStatusIv.setImageResource(R.mipmap.home_icon_wifi);
                holder.netStatusIv.setVisibility(View.VISIBLE);
            } else {
                holder.currentNetUseTv.setText("正在使用");
                holder.mCurrentNetTv.setText("移动网络");
                holder.mCurrentNetTvLay.setVisibility(View.VISIBLE);
                holder.netStatusIv.setImageResource(R.mipmap.home_icon_liuliang);
                holder.netStatusIv.setVisibility(View.VISIBLE);
            }
        }

        // Only the first two task beans are used; later indices are ignored. With exactly one bean
        // the bottom shortcut is hidden. The bottom shortcut only gets its name set; its gold text
        // is never written here.
        List<MainHeaderTaskBean> beanList = user_info.getTaskBeanList();
        if (beanList == null || beanList.isEmpty()) {
            holder.mLeftTopLay.clearAnimation();
            holder.mLeftBottomLay.clearAnimation();
            holder.mLeftTopLay.setVisibility(View.GONE);
            holder.mLeftBottomLay.setVisibility(View.GONE);
        } else {
            if (beanList.size() < 2) {
                holder.mLeftBottomLay.clearAnimation();
                holder.mLeftBottomLay.setVisibility(View.GONE);
            }
            for (int i = 0; i < beanList.size(); i++) {
                MainHeaderTaskBean bean = beanList.get(i);
                if (i == 0) {
                    holder.mLeftTopTaskBean = bean;
                    // A gold string equal to "0" shows adGold instead. Example: gold "0" with
                    // adGold 30 displays "30", and gold "15" displays "15".
                    holder.mLeftTopGold.setText("0".equals(bean.getGold()) ? bean.getAdGold() + "" : bean.getGold());
                    holder.mLeftTopName.setText(bean.getName());
                    holder.mLeftTopLay.setVisibility(View.VISIBLE);
                    startAnimation(holder, holder.mLeftTopLay);
                } else if (i == 1) {
                    holder.mLeftBottomTaskBean = bean;
                    holder.mLeftBottomName.setText(bean.getName());
                    holder.mLeftBottomLay.setVisibility(View.VISIBLE);
                    startAnimation(holder, holder.mLeftBottomLay);
                }
            }
        }
        // The overlay prompt is considered only on API 23 and above. It is skipped when RomUtils
        // recognises the ROM and the system version is exactly "8.1.0". Otherwise it shows while
        // the overlay permission is missing. Below API 23 it is always hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (!RomUtils.isKnownRom() || !"8.1.0".equals(SystemUtils.getSystemVersion()))) {
            if (!PermissionUtil.hasOverlayPermission(holder.mContext)) {
                holder.mOpenPerIv.setVisibility(View.VISIBLE);
            } else {
                holder.mOpenPerIv.setVisibility(View.GONE);
            }
        } else {
            holder.mOpenPerIv.setVisibility(View.GONE);
        }
        // Only a non-empty digit string is stored under KEY_SIGN_RMB_COUNT, so an extraction with
        // no digits keeps the previously stored value.
        String amount = TextNumberUtil.extractDigits(user_info_list.getSign_hot());
        if (!TextUtils.isEmpty(amount)) {
            Hawk.put("KEY_SIGN_RMB_COUNT", amount);
        }


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Logger.error(TAG, "onCreateViewHolder  ");
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.home_main_step_flow_top_layout, parent, false);
        return new ViewHolder(view);
    }

    private void startAnimation(ViewHolder holder, View view) {


    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * A single holder dispatches every click by view id and handles the main countdown's end and
     * interval events. It also receives fetch-gold results from TaskClickPresenter, the lucky
     * countdown view's attach state and tab changes. The lucky countdown's own end and interval
     * events use anonymous listeners instead.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, CountdownView.OnCountdownEndListener, FetchGoldListener, View.OnAttachStateChangeListener, CountdownView.OnCountdownIntervalListener, HomeTabSwitchView.TabChangeListener {
        private RelativeLayout mMainUserInfoLay;
        private RelativeLayout mLeftTopLay;
        private TextView mLeftTopGold;
        private TextView mLeftTopName;
        private RelativeLayout mLeftBottomLay;
        private TextView mLeftBottomGold;
        private TextView mLeftBottomName;
        private TextView mHelpTv;

        private RelativeLayout mLuckCountDownLay;
        private CountdownView mLuckCountDownView;
        private TextView mLuckCountDownTips;
        /**
         * Lucky red packet click gating: disable is checked first and shows the finished toast.
         * Enable posts the claim event. With neither set, the cooldown toast is shown.
         */
        private boolean mDisableClickLuckCountDownImg;
        private boolean mEnableClickLuckCountDownImg;

        private CountdownView mCountDownView;
        private TextView mCountDownTips;
        /**
         * Same gating for the timed red packet, checked in the same order in onClick.
         */
        private boolean mEnableClickCountDownImg;
        private boolean mDisableClickCountDownImg;
        /**
         * Milliseconds left on the lucky countdown, saved on detach and used to restart it on
         * attach; zero means no restart.
         */
        private long mCountDownTime;
        private RelativeLayout mCountDownLay;
        private RelativeLayout mFlowLay;
        private TextView mFlowCount;
        /**
         * Whole-number flow reward set at bind; the flow claim click only fires when it is above
         * 0.0.
         */
        public double flowRewardGold;

        private TextView mCurrentNetTv;
        private LinearLayout mCurrentNetTvLay;
        private HomeMainUserInfo mUserInfo;

        private StatusBarHeightView mTopBarLay;
        private Context mContext;
        private TextView withdrawTv;
        private TextView userGoldTv;
        private int mCoinCount = 1;//进来默认值是1
        private ImageView flowCircleIv;
        private FoxWallView mFoxWallView;
        private ImageView animGoldTv;
        private LottieAnimationView guideIv;

        /**
         * Infinite two-second linear spin of the flow ball, created once in initAnim and started
         * or cancelled by the bind.
         */
        private ObjectAnimator mRotation;
        /**
         * Scale pulse on the gold icon, played together on both axes.
         */
        private AnimatorSet mScaleAnimatorSet;
        private TextView statusTv;
        private TextView endHintTv;
        private ImageView netStatusIv;
        private TextView currentNetUseTv;
        /**
         * isLoadGuide stays true from the moment the guide animation is loaded until
         * stopGuideAnimation cancels it, which blocks a second load.
         */
        private boolean isLoadGuide, isLoadChb;

        private TextView mClickGetGoldTv;
        public HomeSignTask homeSignTask;
        private ImageView mSignInIv;

        private MainHeaderTaskBean mLeftTopTaskBean;
        private MainHeaderTaskBean mLeftBottomTaskBean;

        private TaskClickPresenter mAddGoldPresenter;

        public HomeSignListener mFlowTopListener;

        private LinearLayout mGoldLay;
        private RelativeLayout step_lay;
        private ArcProgressBar mCircleBar;
        private TextView mStepCountTv;

        private HomeTabSwitchView mHomeTabSwitchView;

        /**
         * Selected tab: 0 shows the step panel and anything else the flow panel; restored from and
         * saved to KEY_HOME_SWITCH_INDEX.
         */
        private int mSwitchIndex;

        private ImageView mOpenPerIv;

        private Animation mAnimation;

        /**
         * Views are looked up before any listener is attached. The tab index is restored before
         * the panels are laid out. initAnim runs last because it needs flowCircleIv and animGoldTv
         * to be found already.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mMainUserInfoLay = itemView.findViewById(R.id.main_user_info_lay);
            mLeftTopLay = itemView.findViewById(R.id.task_lay_left_top);
            mLeftTopGold = itemView.findViewById(R.id.task_gold_left_top);
            mLeftTopName = itemView.findViewById(R.id.task_name_left_top);
            mLeftBottomLay = itemView.findViewById(R.id.task_lay_left_bottom);
            mLeftBottomGold = itemView.findViewById(R.id.task_gold_left_bottom);
            mLeftBottomName = itemView.findViewById(R.id.task_name_left_bottom);
            mHelpTv = itemView.findViewById(R.id.helpTv);

            mLuckCountDownLay = itemView.findViewById(R.id.count_down_lay_1);
            mLuckCountDownView = itemView.findViewById(R.id.count_down_view_1);
            mLuckCountDownTips = itemView.findViewById(R.id.count_down_tips_1);

            mCountDownView = itemView.findViewById(R.id.count_down_view);
            mCountDownTips = itemView.findViewById(R.id.count_down_tips);
            mCountDownLay = itemView.findViewById(R.id.count_down_lay);
            mFlowLay = itemView.findViewById(R.id.flow_lay);
            mFlowCount = itemView.findViewById(R.id.flow_count);
            mCurrentNetTvLay = itemView.findViewById(R.id.currentNetTvLay);
            mCurrentNetTv = itemView.findViewById(R.id.currentNetTv);
            mTopBarLay = (StatusBarHeightView) itemView.findViewById(R.id.top_bar_lay);
            withdrawTv = itemView.findViewById(R.id.withdrawTv);
            userGoldTv = itemView.findViewById(R.id.userGoldTv);
            flowCircleIv = itemView.findViewById(R.id.flowCircleIv);
            mFoxWallView = itemView.findViewById(R.id.ta_ad);
            animGoldTv = itemView.findViewById(R.id.animGoldTv);
            guideIv = itemView.findViewById(R.id.finger_click_guide_iv);
            statusTv = itemView.findViewById(R.id.statusTv);
            endHintTv = itemView.findViewById(R.id.endHintTv);
            netStatusIv = itemView.findViewById(R.id.netStatusIv);
            currentNetUseTv = itemView.findViewById(R.id.currentNetUseTv);

            mClickGetGoldTv = itemView.findViewById(R.id.clickGetGoldTv);
            mSignInIv = itemView.findViewById(R.id.signInIv);
            mOpenPerIv = itemView.findViewById(R.id.openPerIv);
            mHomeTabSwitchView = itemView.findViewById(R.id.homeTabSwitchView);
            mGoldLay = itemView.findViewById(R.id.goldLay);
            step_lay = itemView.findViewById(R.id.step_lay);
            mCircleBar = itemView.findViewById(R.id.circleBar);
            mStepCountTv = itemView.findViewById(R.id.stepCountTv);

            mHomeTabSwitchView.setHomeTabChangeListener(this);

            mSignInIv.setOnClickListener(this);
            mOpenPerIv.setOnClickListener(this);
            mClickGetGoldTv.setOnClickListener(this);
            mHelpTv.setOnClickListener(this);
            userGoldTv.setOnClickListener(this);
            withdrawTv.setOnClickListener(this);
            mLuckCountDownLay.setOnClickListener(this);
            mCountDownLay.setOnClickListener(this);

            mCountDownView.setOnCountdownEndListener(this);
            // With a stored index of 0 or 1 the two direct visibility lines and setSelectStepNet
            // agree. With any other value, for example 2, both panels are first made invisible,
            // and then setSelectStepNet(false) shows the flow panel.
            mSwitchIndex = Hawk.get("KEY_HOME_SWITCH_INDEX", 0);
            mHomeTabSwitchView.setCheckItem(mSwitchIndex);
            step_lay.setVisibility(mSwitchIndex == 0 ? View.VISIBLE : View.INVISIBLE);
            mFlowLay.setVisibility(mSwitchIndex == 1 ? View.VISIBLE : View.INVISIBLE);
            setSelectStepNet(mSwitchIndex == 0);


            // Every 1000 ms the main countdown writes its remaining seconds into the data bean
            // through onInterval.
            mCountDownView.setOnCountdownIntervalListener(1000, this);
            mLeftTopLay.setOnClickListener(this);
            mLeftBottomLay.setOnClickListener(this);
            // Only the lucky countdown view is watched for attach and detach, which lets its
            // remaining time survive the row being recycled off screen.
            mLuckCountDownView.addOnAttachStateChangeListener(this);
            mLuckCountDownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remainValueTime) {
                    if (mUserInfo != null) {
                        if (mUserInfo.getData() != null) {
                            // The long is cast to int before dividing, so 59,400 ms becomes 59
                            // seconds. Writing it back means a rebind restarts from the current
                            // remainder instead of the original server value.
                            mUserInfo.getData().setSqhbResiduetime((int) remainValueTime / 1000);
                        }
                    }
                    Logger.error(TAG, "mLuckCountDownView onInterval  SqhbResiduetime = " + remainValueTime);
                }
            });
            mLuckCountDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    if (cv == null) {
                        return;
                    }
                    if (mLuckCountDownView != null && mLuckCountDownTips != null) {
                        long remainTime = cv.getRemainTime();
                        Logger.error(TAG, "mLuckCountDownView end " + "RemainTime = " + remainTime);
                        mLuckCountDownView.setVisibility(View.GONE);
                        mLuckCountDownTips.setVisibility(View.VISIBLE);
                        mLuckCountDownTips.setText("立即领取");
                        mEnableClickLuckCountDownImg = true;
                        mDisableClickLuckCountDownImg = false;
                    }
                }
            });
            initAnim();
        }

        /**
         * Does nothing for a null context, a null item or an empty task string. Guide task types
         * accepted by isAddGold first report the click through a new TaskClickPresenter, with this
         * holder receiving the result. Every non-empty task then jumps.
         */
        private void clickTask(View v, Context context, MainHeaderTaskBean item, int position) {
            if (null == context) {
                return;
            }
            if (item != null) {
                if (!TextUtils.isEmpty(item.getTask())) {
                    if (isAddGold(item.getTask())) {
                        // A new presenter is created on each qualifying click and replaces the
                        // previous reference.
                        mAddGoldPresenter = new TaskClickPresenter(context, this);
                        mAddGoldPresenter.reportTaskClick(item);
                    }
                    jump(context, item, position);
                }
            }
        }

        /**
         * Restarts the lucky countdown from the remainder saved at detach, only when that
         * remainder is positive.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            if (mLuckCountDownView != null) {
                if (mCountDownTime > 0) {
                    mLuckCountDownView.start(mCountDownTime);
                }
            }
            Logger.error(TAG, "CountDown onViewAttachedToWindow " + " CountDownTime = " + mCountDownTime);
        }

        /**
         * Saves the lucky countdown's remaining milliseconds so the next attach can resume from
         * it.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            if (mLuckCountDownView != null) {
                mCountDownTime = mLuckCountDownView.getRemainTime();
            }
            Logger.error(TAG, "CountDown onViewDetachedFromWindow " + " CountDownTime = " + mCountDownTime);
        }

        /**
         * The null checks make this idempotent. The rotation goes 0 to 360 degrees in 2000 ms,
         * repeating forever. The pulse scales 1 to 1.5 and back to 1 on both axes over 600 ms with
         * deceleration.
         */
        private void initAnim() {
            if (mRotation == null) {
                mRotation = ObjectAnimator.ofFloat(flowCircleIv, "rotation", 0f, 360f);
                mRotation.setDuration(2000);
                mRotation.setInterpolator(new LinearInterpolator());
                mRotation.setRepeatCount(ValueAnimator.INFINITE);
            }
            if (mScaleAnimatorSet == null) {
                mScaleAnimatorSet = new AnimatorSet();
                ObjectAnimator scaleXAni = ObjectAnimator.ofFloat(animGoldTv, "scaleX", 1f, 1.5f, 1f);
                ObjectAnimator scaleYAni = ObjectAnimator.ofFloat(animGoldTv, "scaleY", 1f, 1.5f, 1f);
                mScaleAnimatorSet.setDuration(600);
                mScaleAnimatorSet.setInterpolator(new DecelerateInterpolator());
                mScaleAnimatorSet.play(scaleXAni).with(scaleYAni);
            }

        }

        /**
         * Returns true for exactly seven guide task types. A null taskType, index_adPop,
         * index_video and any other string return false, so those clicks are not reported.
         */
        private boolean isAddGold(String taskType) {
            boolean isAddGold = false;
            if ("index_guideXcx".equals(taskType)
                    || "index_guideSign".equals(taskType)
                    || "index_guideXyx".equals(taskType)
                    || "index_guideLottery".equals(taskType)
                    || "index_guideFlop".equals(taskType)
                    || "index_guideIdionsPuzzle".equals(taskType)
                    || "index_guideRecharge".equals(taskType)
            ) {
                isAddGold = true;
            }
            Logger.error(TAG, "taskType = " + taskType + " isAddGold = " + isAddGold);
            return isAddGold;
        }

        private void jump(Context context, MainHeaderTaskBean taskBean, int position) {
            Logger.error(TAG, "start jump --------------------- ");
            // The jump runs 50 ms later on the main thread. It is dropped if
            // ClickIntervalUtils.allowStepCount refuses, which limits repeated jumps. The null check on
            // userGoldTv guards against running after the holder's views are gone.
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    if (userGoldTv == null) return;
                    if (!ClickIntervalUtils.allowStepCount()) return;
                    Logger.error(TAG, "start run mCoinCount = " + mCoinCount);
                    // The small-game task only logs and opens nothing.
                    if ("index_guideXyx".equals(taskBean.getTask())) {
                        Logger.error(TAG, "打开小游戏  ");
                    } else if ("index_guideXcx".equals(taskBean.getTask())) {
                        // Launches the mini program and then posts SynWeChatEvent(true).
                        MiniProgramLauncher.launchMiniProgram();
                        EventBus.getDefault().post(new SynWeChatEvent(true));
                        Logger.error(TAG, "打开小程序  ");
                    } else if ("index_adPop".equals(taskBean.getTask())) {
                        // An adtype of "1" posts a JL_DIALOG event carrying the ad gold and ad
                        // task id. Any other adtype posts a TT_DIALOG event without them.
                        if ("1".equals(taskBean.getAdtype())) {
                            int tyType = ShowAdDialogEvent.JL_DIALOG;
                            ShowAdDialogEvent event = new ShowAdDialogEvent(true, tyType);
                            event.setGold(taskBean.getAdGold());
                            event.setTaskId(taskBean.getAdTaskid());
                            EventBus.getDefault().post(event);
                        } else {
                            int tyType = ShowAdDialogEvent.TT_DIALOG;
                            EventBus.getDefault().post(new ShowAdDialogEvent(true, tyType));
                        }
                        Logger.error(TAG, "打开弹框  ");
                    } else if ("index_guideSign".equals(taskBean.getTask())) {
                        // context is the captured parameter; each branch that opens a screen
                        // rechecks it for null.
                        if (context == null) return;
                        DispatchActivity.start(context, "index_guideSign", "");
                        Logger.error(TAG, "打开签到界面  ");
                    } else if ("index_guideLottery".equals(taskBean.getTask())) {
                        if (context == null) return;
                        // NEW_TASK lets the lottery screen start from a context that is not itself
                        // an Activity.
                        Intent i = new Intent(context, CircleLotteryActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                        Logger.error(TAG, "打开大转盘  ");
                    } else if ("index_guideFlop".equals(taskBean.getTask())) {
                        if (context == null) return;
                        Intent intent = new Intent(context, LuckyFlopActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Logger.error(TAG, "打开幸运翻牌  ");
                    } else if ("index_guideIdionsPuzzle".equals(taskBean.getTask())) {
                        if (context == null) return;
                        // Switching to the idiom page is done by event rather than by starting an
                        // activity.
                        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                        Logger.error(TAG, "打开猜成语 ");
                    } else if ("index_guideRecharge".equals(taskBean.getTask())) {
                        if (context == null) return;
                        DispatchActivity.start(context, "index_guideRecharge", "");
                    } else {
                        // Fallback for every other task. An index_video task is mapped by adtype:
                        // "1" gives index_tencentVideo and anything else rewardVideo. The mapped
                        // type is logged here.
                        String type = taskBean.getTask();
                        if ("index_video".equals(type)) {
                            if ("1".equals(taskBean.getAdtype())) {
                                type = "index_tencentVideo";
                            } else {
                                type = "rewardVideo";
                            }
                        }
                        if (context == null) return;
                        Logger.error(TAG, "打开视频 type = " + type);
                        // The item view's context must be an Activity here, otherwise the cast
                        // throws ClassCastException.
                        RewardVideoPresenter rewardVideoPresenter = RewardVideoPresenter.getInstance((Activity) context);
                        rewardVideoPresenter.setTaskInfo(position, taskBean.getTaskid(), "");
                        // The gold callback is cleared before showing, with the clicked position
                        // and task id as the task info.
                        rewardVideoPresenter.setGoldCallback(null);
                        rewardVideoPresenter.showRewardVideo(3000, (Activity) context);
                    }

                }
            }, 50);

        }

        /**
         * Loads the guide animation from the finger_click_guide assets folder and JSON, loops it
         * and shows the view. It runs only when isLoadGuide is false, so repeated calls while it
         * plays do nothing.
         */
        private void playGuideAnimation() {
            if (!isLoadGuide && guideIv != null) {
                isLoadGuide = true;
                guideIv.setRenderMode(RenderMode.AUTOMATIC);
                guideIv.setImageAssetsFolder("finger_click_guide");
                guideIv.setAnimation("finger_click_guide.json");
                guideIv.loop(true);
                guideIv.playAnimation();
                guideIv.setVisibility(View.VISIBLE);

            }
        }

        /**
         * Acts only while the guide is animating. If the view exists but is not animating, nothing
         * changes, including isLoadGuide.
         */
        private void stopGuideAnimation() {
            if (guideIv != null && guideIv.isAnimating()) {
                isLoadGuide = false;
                guideIv.cancelAnimation();
                guideIv.setVisibility(View.GONE);
            }
        }

        /**
         * Every click first passes the ClickIntervalUtils.allowActionQ throttle and is otherwise
         * dropped. The handler then dispatches on the view id.
         */
        @Override
        public void onClick(View v) {
            if (!ClickIntervalUtils.allowActionQ()) return;
            Context context = itemView.getContext();
            if (null == context) {
                return;
            }
            final int id = v.getId();
            if (id == R.id.clickGetGoldTv) {
                // Step exchange. When remain_step is at most 0 a toast is shown and the method
                // returns before the event report. Otherwise remain_step is capped at today's
                // total steps and compared with step_day_max minus remain_step. Example: max
                // 20000, remain 15000, total 18000 gives 15000 against 5000, so
                // stepReward("15000") is called. Max 20000, remain 8000, total 5000 gives 5000
                // against 12000, so the "no exchangeable steps" toast is shown.
                if (mSwitchIndex == 0) {
                    if (mUserInfo != null && mUserInfo.getData() != null) {
                        int remain_step = mUserInfo.getData().getRemain_step();
                        int step_day_max = TextNumberUtil.parseInt(mUserInfo.getData().getStep_day_max());
                        int totalStep = mUserInfo.getStepSum();
                        int leaveStep = step_day_max - remain_step;
                        if (remain_step <= 0) {
                            ToastUtils.postShortToast("今日步数已全部兑完，\n可以去上网赚钱看看哦！");
                            return;
                        } else {
                            if (totalStep <= remain_step) {
                                remain_step = totalStep;
                            }
                            if (remain_step <= 0 || remain_step <= leaveStep) {
                                ToastUtils.postShortToast("暂无可兑换步数，\n马上去走路赚钱吧！");
                            } else {
                                if (mFlowTopListener != null) {
                                    mFlowTopListener.stepReward(remain_step + "");
                                }
                            }
                        }
                    } else {
                        ToastUtils.postShortToast("兑换失败，请稍后再试！");
                    }
                } else {

                    // Flow claim: sends the formatted reward only when it is positive, then stops
                    // the guide animation the same way stopGuideAnimation does.
                    if (mFlowTopListener != null && flowRewardGold > 0.0) {
                        mFlowTopListener.flowReward(NumberFormatUtil.formatTwoDecimals(flowRewardGold));
                        if (guideIv != null && guideIv.isAnimating()) {
                            isLoadGuide = false;
                            guideIv.cancelAnimation();
                            guideIv.setVisibility(View.GONE);
                        }
                    }
                }
                // Reported after either panel's branch, except when the step branch returned early
                // on an empty allowance.
                EventReporter.getInstance().reportEvent(context, "count_click_llq");
            } else if (id == R.id.iv_dzp) {
                EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
            } else if (id == R.id.withdrawTv) {
                Intent i = new Intent(context, WithDrawActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else if (id == R.id.task_lay_left_top) {
                // A limitSignVideo task posts its GoldEvent directly. Any other task goes through
                // clickTask. In both cases the shortcut is hidden until the next bind shows it
                // again.
                if (mLeftTopTaskBean != null && "limitSignVideo".equals(mLeftTopTaskBean.getTask())) {
                    EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo",
                            GoldEvent.POSITION_HOME, ""));
                } else {
                    clickTask(v, context, mLeftTopTaskBean, GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_TOP);
                }
                mLeftTopLay.clearAnimation();
                mLeftTopLay.setVisibility(View.GONE);
            } else if (id == R.id.task_lay_left_bottom) {
                if (mLeftBottomTaskBean != null && "limitSignVideo".equals(mLeftBottomTaskBean.getTask())) {
                    EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo",
                            GoldEvent.POSITION_HOME, ""));
                } else {
                    clickTask(v, context, mLeftBottomTaskBean, GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_BOTTOM);
                }
                mLeftBottomLay.clearAnimation();
                mLeftBottomLay.setVisibility(View.GONE);
            } else if (id == R.id.count_down_lay) {
                // Timed red packet: the done-for-today flag wins over the enable flag; with
                // neither set the cooldown toast is shown.
                if (mDisableClickCountDownImg) {
                    ToastUtils.postShortToast("今日限时任务已全部完成，请明天再来");
                    return;
                }
                if (mEnableClickCountDownImg) {
                    EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo",
                            GoldEvent.POSITION_HOME, ""));
                } else {
                    ToastUtils.postShortToast("倒计时红包冷却中，请稍后再来");
                }
            } else if (id == R.id.helpTv) {
                EventBus.getDefault().post(new HelpEvent(2));
            } else if (id == R.id.luckyRedIv) {
                Intent intent = new Intent(context, LuckyRedActivity.class);
                context.startActivity(intent);

            } else if (id == R.id.count_down_lay_1) {
                Log.e(TAG, "手气红包 mDisableClickLuckCountDownImg = " + mDisableClickLuckCountDownImg
                        + " mEnableClickLuckCountDownImg = " + mEnableClickLuckCountDownImg);
                // Lucky red packet uses the same order and posts limitSqhb when enabled.
                if (mDisableClickLuckCountDownImg) {
                    ToastUtils.postShortToast("今日手气红包领取完毕，请明天再来");
                    return;
                }
                if (mEnableClickLuckCountDownImg) {
                    EventBus.getDefault().post(new GoldEvent(true, "limitSqhb",
                            GoldEvent.POSITION_HOME, ""));
                } else {
                    ToastUtils.postShortToast("手气红包冷却中，请稍后再来");
                }
            } else if (id == R.id.openPerIv) {
                Logger.debug(TAG, "启动特权");
                if (mFlowTopListener != null) {
                    mFlowTopListener.openPermissions();
                }
            } else if (id == R.id.signInIv) {
                Logger.debug(TAG, "打开签到");
                if (mFlowTopListener != null) {
                    // Passes the signing task stored at bind, which may be null.
                    mFlowTopListener.showSignInDialog(homeSignTask);
                }
            } else if (id == R.id.userGoldTv) {
                Intent i = new Intent(context, WithDrawActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }

        /**
         * Ends the timed countdown. It clears the saved lucky remainder, so a later attach does
         * not restart the lucky view. It sets the bean's residuetime to 0, so a rebind takes the
         * ready branch, and it enables the claim click.
         */
        @Override
        public void onEnd(CountdownView cv) {
            if (mCountDownView == null || mCountDownTips == null) {
                return;
            }
            if (cv == null) {
                return;
            }
            long remainTime = cv.getRemainTime();
            Logger.error(TAG, "CountdownView end " + "RemainTime = " + remainTime);

            mCountDownTime = 0;
            if (mUserInfo != null) {
                mUserInfo.getData().setResiduetime(0);
            }
            mCountDownLay.setVisibility(View.VISIBLE);
            mCountDownView.setVisibility(View.GONE);
            mCountDownTips.setVisibility(View.VISIBLE);
            mCountDownTips.setText("立即领取");
            mEnableClickCountDownImg = true;
            mDisableClickCountDownImg = false;
            Logger.error(TAG, "CountdownView end " + "----- ");
        }


        /**
         * Re-requests the task list 1200 ms later on the main thread by posting GetTaskListEvent;
         * isfresh is only logged.
         */
        @Override
        public void onFetchGoldSuccess(int isfresh, String msg) {
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GetTaskListEvent());
                }
            }, 1200);
            Logger.error(TAG, "msg = " + msg + " gold = " + isfresh);
        }


        @Override
        public void onFetchGoldFail(String errMsg) {
            Logger.error(TAG, "errMsg = " + errMsg);
        }

        /**
         * Writes the main countdown's remaining whole seconds into the bean, with the long cast to
         * int before dividing by 1000.
         */
        @Override
        public void onInterval(CountdownView cv, long remainValueTime) {
            if (mUserInfo != null) {
                if (mUserInfo.getData() != null) {
                    mUserInfo.getData().setResiduetime((int) remainValueTime / 1000);
                }
            }
        }

        /**
         * The guide plays only when the bound data reports isFull and the flow tab is selected;
         * every other case stops it.
         */
        public void setGuideAnimation() {
            if (mUserInfo != null && mUserInfo.getData() != null && mUserInfo.getData().isFull() && mSwitchIndex == 1) {
                playGuideAnimation();
            } else {
                stopGuideAnimation();
            }
        }

        /**
         * Persists the new index so a newly created holder restores the same tab. Index 0 selects
         * the step panel and any other index the flow panel. The guide animation is then
         * re-evaluated for the new tab.
         */
        @Override
        public void onHomeTabChange(int index) {
            mSwitchIndex = index;
            Hawk.put("KEY_HOME_SWITCH_INDEX", index);
            if (index == 0) {
                setSelectStepNet(true);
            } else {
                setSelectStepNet(false);
            }
            setGuideAnimation();
        }

        /**
         * Toggles the two panels with INVISIBLE so the layout keeps its space. Four header views
         * are marked selected while the step panel is active and unselected for the flow panel.
         * Each view is null-checked before use.
         */
        public void setSelectStepNet(boolean isStepNet) {
            if (step_lay != null) {
                step_lay.setVisibility(isStepNet ? View.VISIBLE : View.INVISIBLE);
            }
            if (mFlowLay != null) {
                mFlowLay.setVisibility(isStepNet ? View.INVISIBLE : View.VISIBLE);
            }
            if (mClickGetGoldTv != null) {
                mClickGetGoldTv.setSelected(isStepNet);
            }
            if (mMainUserInfoLay != null) {
                mMainUserInfoLay.setSelected(isStepNet);
            }
            if (mHelpTv != null) {
                mHelpTv.setSelected(isStepNet);
            }
            if (mGoldLay != null) {
                mGoldLay.setSelected(isStepNet);
            }

        }
    }
}

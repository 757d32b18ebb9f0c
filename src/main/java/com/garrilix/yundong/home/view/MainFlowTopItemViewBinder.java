/*
 * Renders the header item of a multi-type RecyclerView list from a HomeMainUserInfo: the
 * flow-reward ball and its count, the gold balance, two countdown red-packet slots, the network
 * label, up to two header task slots, and the overlay-permission and sign-in icons. The binder
 * keeps the listener, context and float-ad presenter, and copies the listener and the bound item
 * onto each ViewHolder in onBindViewHolder. The holder owns every click and countdown callback and
 * reacts by posting EventBus events, starting activities or calling the HomeSignListener.
 * Countdown callbacks write the remaining seconds back into the bound item's data, so binding that
 * same item again restarts each countdown from the current value instead of the server's original
 * one. Boolean flags that onBindViewHolder sets on the holder decide what a tap on each countdown
 * slot does.
 */
package com.garrilix.yundong.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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
import com.garrilix.yundong.Utils.AnimationUtils;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.MiniProgramLauncher;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.NetworkUtils;
import com.garrilix.yundong.Utils.NumberFormatUtil;
import com.garrilix.yundong.Utils.PermissionUtil;
import com.garrilix.yundong.Utils.RomUtils;
import com.garrilix.yundong.Utils.SystemUtils;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.StatusBarHeightView;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.listener.HomeSignListener;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;
import com.garrilix.yundong.lottery.presenter.FloatAdPresenter;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.home.presenter.TaskClickPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.garrilix.yundong.wifi.utils.WifiUtils;
import com.mediamain.android.view.FoxWallView;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * One binder instance serves every holder it creates, so its fields are shared across holders, and
 * mFlowCountTv always points at the text view of whichever holder was bound last.
 */
public class MainFlowTopItemViewBinder extends ItemViewBinder<HomeMainUserInfo, MainFlowTopItemViewBinder.ViewHolder> {
    private static String TAG = MainFlowTopItemViewBinder.class.getSimpleName();

    /**
     * Handed to each holder on bind, so clicks on the claim, permission and sign-in views reach it
     * through the holder.
     */
    private HomeSignListener mFlowTopListener;
    private Context mContext;
    private FloatAdPresenter mBxmFloatAdPresenter;
    /**
     * Position in mTexts for changeText; it runs 0, 1, 2 and wraps back to 0.
     */
    private int mIndex;

    /**
     * Reassigned on every bind; changeText writes the rotating hint into it and skips the write
     * while it is null.
     */
    private TextView mFlowCountTv;
    private String[] mTexts;

    /**
     * mIndex starts at 0, so the first changeText call shows the first entry of mTexts.
     */
    public MainFlowTopItemViewBinder(Context context, HomeSignListener listener, FloatAdPresenter bxmFloatAdPresenter) {
        mFlowTopListener = listener;
        mContext = context;
        mBxmFloatAdPresenter = bxmFloatAdPresenter;
        mIndex = 0;
        mTexts = new String[]{"使用手机软件都奖励", "聊微信也可以累计奖励", "刷抖音也可以累计奖励"};
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Logger.error(TAG, "onCreateViewHolder  ");
        View view = inflater.inflate(R.layout.home_main_flow_top_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeMainUserInfo item) {
        Logger.error(TAG, "onBindViewHolder  ");
        // When the item carries no data the holder is left exactly as the previous bind set it,
        // including running animations and countdowns.
        final HomeMainUserDataBean data = item.getData();
        if (null == data) {
            return;
        }

        // The holder needs the listener and the item itself for its own callbacks: the countdown
        // listeners write remaining seconds into item.getData(), and the claim and sign-in clicks
        // call the listener.
        mFlowCountTv = holder.mFlowCountTv;
        holder.mFlowTopListener = mFlowTopListener;
        holder.mUserInfo = item;
        holder.homeSignTask = item.getHomeSignTask();
        // The sign-in icon is shown only while the item carries a sign task, which the icon's
        // click later passes to showSignInDialog.
        if (item.getHomeSignTask() != null) {
            holder.mSignInIv.setVisibility(View.VISIBLE);
        } else {
            holder.mSignInIv.setVisibility(View.GONE);
        }


        //流量累计奖励
        double flow_gold = data.getFlowRewardGoldCount();
        // A zero from the server falls back to the value stored in Hawk under
        // KEY_FLOW_REWARD_GOLD, which defaults to 0D. For example, a server value of 0 with 35.0
        // stored displays 35.
        if (flow_gold == 0) {
            flow_gold = Hawk.get("KEY_FLOW_REWARD_GOLD", 0D);
        }
        // A full pool starts the finger guide; playGuideAnimation loads it once per holder thanks
        // to isLoadGuide, and stopGuideAnimation acts only while it is animating.
        if (data.isFull()) {
            playGuideAnimation(holder);
        } else {
            stopGuideAnimation(holder);
        }


        // The count is clamped to the pool maximum. Example: flow 120 with max 100 shows 100 and
        // the pool-full status. A max of 0 means there is no pool, so the count and status are
        // hidden and the end hint is shown instead, parsed as HTML from the flowEndHint string.
        if (flow_gold >= data.getFlow_max_gold()) {
            flow_gold = data.getFlow_max_gold();
            if (data.getFlow_max_gold() == 0D) {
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
            // In the capped state the infinite rotation is cancelled and the ball switches to the
            // static circle image.
            holder.mRotation.cancel();
            holder.flowCircleIv.clearAnimation();
            holder.flowCircleIv.setImageDrawable(mContext.getDrawable(R.mipmap.home_main_flow_ball_circle));
        } else {
            holder.flowCircleIv.setImageDrawable(mContext.getDrawable(R.mipmap.home_main_flow_ball_circle_run));
            // The isRunning check keeps repeated binds from calling start again on a rotation that
            // is already spinning.
            if (false == holder.mRotation.isRunning()) {
                holder.mRotation.start();
            }

            holder.statusTv.setText("正在赚取金币");
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.mFlowCount.setVisibility(View.VISIBLE);
            holder.endHintTv.setVisibility(View.GONE);
            // Shows the floating gain text, truncated to an int, for example 12.8 becomes "+12".
            // The listener added in initAnim makes it visible when the animation starts and
            // invisible when it ends.
            if (data.getAddGold() > 0) {
                holder.animGoldTv.setText("+" + (int) data.getAddGold());
                holder.mTranslationY.start();
            }

        }
        // The count is truncated, not rounded, so 35.9 displays and is stored as 35.
        // flowRewardGold is the amount the claim button later passes to flowReward.
        int coin = (int) flow_gold;

        holder.mFlowCount.setText(coin + "");
        holder.flowRewardGold = coin;

        Logger.error(TAG, "holder.mCoinCount = " + holder.mCoinCount + " data.getGold() = " + data.getGold());
        // The balance text is rewritten only when the gold differs from the value recorded at the
        // previous bind, and mCoinCount is then updated to the new value.
        if (holder.mCoinCount != data.getGold()) {
            holder.userGoldTv.setText(data.getGold() + "");
        }
        holder.mCoinCount = data.getGold();

        // The float ad is requested on every bind, but only when a presenter was supplied and
        // allowDialogY returns true.
        if (null != mBxmFloatAdPresenter && ClickIntervalUtils.allowDialogY()) {
            mBxmFloatAdPresenter.show(holder.mFoxWallView, 0);
        }

        // Residue time is in seconds. A value above 0 runs a countdown, for example 90 becomes
        // 90000 ms. A value of 0 shows the claimable time-slot state. A value of -1 hides the slot
        // and sets the flag that makes a tap show the done-for-today toast. Any other negative
        // value leaves the slot as the previous bind set it.
        int residuetime = item.getData().getResiduetime();
        Logger.error(TAG, "onBindViewHolder  residueTime = " + residuetime);
        if (residuetime > 0) {
            holder.mCountDownView.setVisibility(View.VISIBLE);
            holder.mCountDownLay.setVisibility(View.VISIBLE);
            holder.mCountDownTips.setVisibility(View.GONE);
            // Both flags false means a tap during the countdown shows the cooldown toast; onEnd
            // sets the enable flag when the countdown finishes.
            holder.mEnableClickCountDownImg = false;
            holder.mDisableClickCountDownImg = false;
            holder.mCountDownView.start(residuetime * 1000);
            startAnimation(holder, holder.mCountDownLay);
        } else if (residuetime == 0) {
            holder.mCountDownView.setVisibility(View.GONE);
            holder.mCountDownTips.setVisibility(View.VISIBLE);
            holder.mCountDownLay.setVisibility(View.VISIBLE);
            holder.mCountDownTips.setText("时段红包");
            holder.mEnableClickCountDownImg = true;
            holder.mDisableClickCountDownImg = false;
            startAnimation(holder, holder.mCountDownLay);
        } else if (residuetime == -1) {
            holder.mCountDownLay.setVisibility(View.GONE);
            holder.mCountDownView.setVisibility(View.GONE);
            holder.mCountDownTips.setVisibility(View.VISIBLE);
            holder.mCountDownTips.setText("稍后领取");
            holder.mDisableClickCountDownImg = true;
        }

        // The slot is made visible first, and the -1 branch below hides it again.
        holder.mLuckCountDownLay.setVisibility(View.VISIBLE);

        // Only values above 1 count down; -1 means done for today, and every other value of 1 or
        // less shows the claimable "手气红包" state.
        int sqhbResiduetime = data.getSqhbResiduetime();
        // Clearing the saved time keeps onViewAttachedToWindow from restarting the lucky countdown
        // with a remaining time recorded before this bind; the next detach records a fresh value.
        holder.mCountDownTime = 0;
        if (sqhbResiduetime > 1) {
            holder.mLuckCountDownLay.setVisibility(View.VISIBLE);
            holder.mLuckCountDownView.setVisibility(View.VISIBLE);
            holder.mLuckCountDownTips.setVisibility(View.GONE);
            holder.mEnableClickLuckCountDownImg = false;
            holder.mDisableClickLuckCountDownImg = false;
            // For example, a value of 2 starts a 2000 ms countdown, and the end listener set in
            // the holder's constructor then turns the slot into its claim state.
            holder.mLuckCountDownView.start(data.getSqhbResiduetime() * 1000);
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

        // With no network the label and icon become INVISIBLE, so they keep their layout space. On
        // Wi-Fi the SSID is shown, with a generic label when the name comes back empty. Every
        // other network type is shown as mobile data.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            holder.mCurrentNetTvLay.setVisibility(View.INVISIBLE);
            holder.netStatusIv.setVisibility(View.INVISIBLE);
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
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

        // Only the first two tasks are bound, to the top and bottom slots. Any further entries are
        // ignored. An empty or null list hides both slots, a list of one the bottom slot.
        List<MainHeaderTaskBean> taskBeanList = item.getTaskBeanList();
        if (null != taskBeanList && !taskBeanList.isEmpty()) {
            // With exactly one task the bottom slot is hidden and the loop below fills only the
            // top one.
            if (taskBeanList.size() < 2) {
                holder.mLeftBottomLay.clearAnimation();
                holder.mLeftBottomLay.setVisibility(View.GONE);
            }
            for (int i = 0; i < taskBeanList.size(); i++) {
                final MainHeaderTaskBean mainHeaderTaskBean = taskBeanList.get(i);
                if (i == 0) {
                    holder.mLeftTopTaskBean = mainHeaderTaskBean;
                    // When the task's gold string is exactly "0", the ad gold is shown instead.
                    // For example, gold "0" with adGold 50 displays 50. The bottom slot's gold
                    // text is not set here.
                    holder.mLeftTopGold.setText("0".equals(mainHeaderTaskBean.getGold()) ? mainHeaderTaskBean.getAdGold() + "" : mainHeaderTaskBean.getGold());
                    holder.mLeftTopName.setText(mainHeaderTaskBean.getName());
                    holder.mLeftTopLay.setVisibility(View.VISIBLE);
                    startAnimation(holder, holder.mLeftTopLay);
                } else if (i == 1) {
                    holder.mLeftBottomTaskBean = mainHeaderTaskBean;
                    holder.mLeftBottomName.setText(mainHeaderTaskBean.getName());
                    holder.mLeftBottomLay.setVisibility(View.VISIBLE);
                    startAnimation(holder, holder.mLeftBottomLay);
                }

            }

        } else {
            holder.mLeftTopLay.clearAnimation();
            holder.mLeftBottomLay.clearAnimation();
            holder.mLeftTopLay.setVisibility(View.GONE);
            holder.mLeftBottomLay.setVisibility(View.GONE);
        }

        // The overlay-permission icon needs API 23 or later. It is shown only when the permission
        // is missing, and it is always hidden on a ROM that RomUtils flags as special and that
        // reports system version "8.1.0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (RomUtils.isSpecialRom() && "8.1.0".equals(SystemUtils.getSystemVersion())) {
                holder.mOpenPerIv.setVisibility(View.GONE);
            } else if (!PermissionUtil.hasOverlayPermission(holder.mContext)) {
                holder.mOpenPerIv.setVisibility(View.VISIBLE);
            } else {
                holder.mOpenPerIv.setVisibility(View.GONE);
            }
        } else {
            holder.mOpenPerIv.setVisibility(View.GONE);
        }

        // Only the digits of sign_hot are kept. The stored value is replaced only when the
        // extraction is non-empty, so an empty result leaves the previous value in Hawk.
        String signRmb = TextNumberUtil.extractDigits(data.getSign_hot());
        if (!TextUtils.isEmpty(signRmb)) {
            Hawk.put("KEY_SIGN_RMB_COUNT", signRmb);
        }

    }


    /**
     * Schedules its own next run 3000 ms ahead before doing anything else, so the chain keeps
     * going even when the text view is null or allowShowAnim refuses. Each call started from
     * outside begins a separate chain. The wrap check comes before the array read, so mIndex 3
     * becomes 0 and the read stays within the three entries.
     */
    private void changeText() {
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                changeText();
            }
        }, 3000);
        if (mIndex > 2) {
            mIndex = 0;
        }
        if (mFlowCountTv != null) {
            if (null != mTexts) {
                // While allowShowAnim returns false the text is left unchanged, but mIndex still
                // advances below.
                if (ClickIntervalUtils.allowShowAnim()) {
                    mFlowCountTv.setText(mTexts[mIndex]);
                    AnimationUtils.animateAlpha(mFlowCountTv, AnimationUtils.AnimationState.STATE_SHOW, 1500L);
                }

            } else {
                // Reached only when mTexts is null, which the constructor never leaves it.
                mFlowCountTv.setText("刷抖音也可以累积奖励");
            }
        }
        mIndex++;
    }

    /**
     * Removes this binder from the default EventBus.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The countdown end and interval callbacks implemented here serve the time-slot countdown,
     * mCountDownView. The lucky countdown uses the anonymous listeners set in the constructor, and
     * the attach-state callbacks are registered on the lucky countdown view only.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CountdownView.OnCountdownEndListener, FetchGoldListener, View.OnAttachStateChangeListener, CountdownView.OnCountdownIntervalListener {

        private Context mContext;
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

        private CountdownView mCountDownView;
        private TextView mCountDownTips;
        private RelativeLayout mCountDownLay;

        private RelativeLayout mFlowLay;
        private TextView mFlowCount;
        public HomeSignListener mFlowTopListener;

        private TextView mLlExchangeTips;
        private TextView mLlExchangeBtn;

        private TextView mFlowCountTv;
        private LinearLayout mCurrentNetTvLay;
        private TextView mCurrentNetTv;
        private StatusBarHeightView mTopBarLay;
        private TextView withdrawTv;
        /**
         * Gold value from the last bind, compared on the next bind to decide whether the balance
         * text needs rewriting.
         */
        private int mCoinCount = 1;
        private ObjectAnimator mRotation;
        private TextView userGoldTv;
        private ObjectAnimator mTranslationY;
        private HomeMainUserInfo mUserInfo;
        private Animation mAnimation;
        private TaskClickPresenter mAddGoldPresenter;
        /**
         * Remaining lucky-countdown milliseconds, saved when its view is detached and used to
         * restart it on attach. onBindViewHolder resets it to 0.
         */
        private long mCountDownTime;
        private ImageView flowCircleIv;
        private FoxWallView mFoxWallView;
        private TextView animGoldTv;
        /**
         * Truncated flow reward from the last bind. The claim click passes it on only when it is
         * above zero.
         */
        public double flowRewardGold;

        private LottieAnimationView guideIv;
        private boolean isLoadChb;
        /**
         * Set when the finger guide is loaded and played, and cleared when it is stopped, so each
         * full state loads the Lottie asset once.
         */
        private boolean isLoadGuide;
        private MainHeaderTaskBean mLeftTopTaskBean;
        private MainHeaderTaskBean mLeftBottomTaskBean;
        /**
         * In onClick the disable flag is checked before the enable flag. When both are false, a
         * tap shows the cooldown toast.
         */
        private boolean mEnableClickCountDownImg;
        private boolean mDisableClickCountDownImg;
        private boolean mDisableClickLuckCountDownImg;
        private boolean mEnableClickLuckCountDownImg;
        /**
         * Passed unchanged to showSignInDialog when the sign-in icon is tapped. It may be null, in
         * which case onBindViewHolder has hidden the icon.
         */
        public HomeSignTask homeSignTask;

        private TextView statusTv;
        private TextView endHintTv;
        private ImageView netStatusIv;
        private TextView currentNetUseTv;
        private ImageView mSignInIv;
        private ImageView mOpenPerIv;

        /**
         * Looks up every view once and registers this holder as the click listener for the
         * sign-in, permission, claim, help, withdraw, both countdown slots and both task slots. It
         * then creates the animators through initAnim.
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

            mLlExchangeTips = itemView.findViewById(R.id.ll_exchange_tips);
            mLlExchangeBtn = itemView.findViewById(R.id.ll_exchange_btn);

            mFlowCountTv = itemView.findViewById(R.id.flowCountTv);
            mCurrentNetTvLay = itemView.findViewById(R.id.currentNetTvLay);
            mCurrentNetTv = itemView.findViewById(R.id.currentNetTv);
            mTopBarLay = itemView.findViewById(R.id.top_bar_lay);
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
            TextView fetchGoldBtn = itemView.findViewById(R.id.clickGetGoldTv);

            mSignInIv = itemView.findViewById(R.id.signInIv);
            mOpenPerIv = itemView.findViewById(R.id.openPerIv);

            mSignInIv.setOnClickListener(this);
            mOpenPerIv.setOnClickListener(this);
            fetchGoldBtn.setOnClickListener(this);

            mHelpTv.setOnClickListener(this);
            withdrawTv.setOnClickListener(this);
            mLuckCountDownLay.setOnClickListener(this);

            mCountDownLay.setOnClickListener(this);
            mCountDownView.setOnCountdownEndListener(this);
            // A 1000 ms interval makes onInterval write the remaining seconds into the item about
            // once a second.
            mCountDownView.setOnCountdownIntervalListener(1000, this);


            mLeftTopLay.setOnClickListener(this);
            mLeftBottomLay.setOnClickListener(this);


            // Lets the holder record the lucky countdown's remaining time when the view leaves the
            // window and restart from it when the view returns.
            mLuckCountDownView.addOnAttachStateChangeListener(this);
            mLuckCountDownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                @Override
                public void onInterval(CountdownView cv, long remainTime) {
                    if (mUserInfo != null && mUserInfo.getData() != null) {
                        // The cast applies before the division. For example, 65000 ms becomes 65
                        // seconds, which the next bind of this item uses as its starting value.
                        mUserInfo.getData().setSqhbResiduetime((int) remainTime / 1000);
                    }
                    Logger.error(TAG, "mLuckCountDownView onInterval  SqhbResiduetime = " + remainTime);
                }

            });

            mLuckCountDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // When the lucky countdown ends, its slot switches to the claim text and the
                    // tap flags are set so the next tap posts the limitSqhb GoldEvent.
                    if (null == cv) {
                        return;
                    }
                    if (mLuckCountDownView != null && mLuckCountDownTips != null) {
                        long remainTime = cv.getRemainTime();
                        Logger.error(TAG, "mLuckCountDownView end RemainTime = " + remainTime);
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
         * Does nothing when the context, bean or task string is missing. For the seven guide task
         * types it first reports the click, with this holder receiving the result, and then
         * navigates whatever that report returns, because jump runs unconditionally.
         */
        private void clickTask(View view, Context context, MainHeaderTaskBean bean, int position) {
            if (context == null || null == bean || TextUtils.isEmpty(bean.getTask())) {
                return;
            }
            //执行任务
            if (isAddGold(bean.getTask())) {
                // A new presenter is created on each click. onFetchGoldSuccess then asks for the
                // task list to be reloaded.
                mAddGoldPresenter = new TaskClickPresenter(context, this);
                mAddGoldPresenter.reportTaskClick(bean);
            }
            //跳转任务对应的界面
            jump(context, bean, position);
        }

        /**
         * Called from the constructor. The rotation makes one linear turn every 2000 ms and
         * repeats forever until cancelled. The gain text moves 60 px upward over 600 ms and runs
         * once per start.
         */
        private void initAnim() {
            if (mRotation == null) {
                mRotation = ObjectAnimator.ofFloat(flowCircleIv, "rotation", 0f, 360f);
                mRotation.setDuration(2000);
                mRotation.setInterpolator(new LinearInterpolator());
                mRotation.setRepeatCount(ObjectAnimator.INFINITE);
            }

            if (mTranslationY == null) {
                mTranslationY = ObjectAnimator.ofFloat(animGoldTv, "translationY", 0f, -60);
                mTranslationY.setDuration(600);
                mTranslationY.setInterpolator(new LinearInterpolator());
            }

            mTranslationY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animGoldTv.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // INVISIBLE rather than GONE keeps the layout from shifting when the floating
                    // text disappears.
                    animGoldTv.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        /**
         * An exact match against seven guide task strings. Every other task, including index_adPop
         * and index_video, returns false and is navigated without being reported.
         */
        private boolean isAddGold(String taskType) {
            boolean isAddGold = false;
            if ("index_guideXcx".equals(taskType) || "index_guideSign".equals(taskType) || "index_guideXyx".equals(taskType) || "index_guideLottery".equals(taskType)
                    || "index_guideFlop".equals(taskType) || "index_guideIdionsPuzzle".equals(taskType) || "index_guideRecharge".equals(taskType)) {
                isAddGold = true;
            }
            Logger.error(TAG, "taskType = " + taskType + " isAddGold = " + isAddGold);
            return isAddGold;
        }


        /**
         * The navigation runs 50 ms later on the main thread and is skipped when userGoldTv is
         * null or allowStepCount returns false. The task string picks the target: a mini program
         * with a sync event, an ad dialog, the sign dispatch, the lottery or flop activities, or
         * the idiom page. Any task not matched falls through to a reward video.
         */
        private void jump(Context context, MainHeaderTaskBean taskBean, int position) {
            Logger.error(TAG, "start jump --------------------- ");
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    if (null == userGoldTv || !ClickIntervalUtils.allowStepCount()) {
                        return;
                    }
                    Logger.error(TAG, "start run mCoinCount = " + mCoinCount);

                    if ("index_guideXyx".equals(taskBean.getTask())) {
                        Logger.error(TAG, "打开小游戏  ");
                    } else if ("index_guideXcx".equals(taskBean.getTask())) {
                        MiniProgramLauncher.launchMiniProgram();
                        EventBus.getDefault().post(new SynWeChatEvent(true));
                        Logger.error(TAG, "打开小程序  ");
                    } else if ("index_adPop".equals(taskBean.getTask())) {
                        //展示弹框
                        if ("1".equals(taskBean.getAdtype())) {
                            ShowAdDialogEvent event = new ShowAdDialogEvent(true, ShowAdDialogEvent.JL_DIALOG);
                            event.setGold(taskBean.getAdGold());
                            event.setTaskId(taskBean.getAdTaskid());
                            EventBus.getDefault().post(event);
                        } else {
                            EventBus.getDefault().post(new ShowAdDialogEvent(true, ShowAdDialogEvent.TT_DIALOG));
                        }
                        Logger.error(TAG, "打开弹框  ");
                    } else if ("index_guideSign".equals(taskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                        DispatchActivity.startDispatch(context, "index_guideSign", "");
                        Logger.error(TAG, "打开签到界面  ");
                    } else if ("index_guideLottery".equals(taskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                        Intent intent = new Intent(context, CircleLotteryActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Logger.error(TAG, "打开大转盘  ");
                    } else if ("index_guideFlop".equals(taskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                        Intent intent = new Intent(context, LuckyFlopActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        Logger.error(TAG, "打开幸运翻牌  ");
                    } else if ("index_guideIdionsPuzzle".equals(taskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                        EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                        Logger.error(TAG, "打开猜成语 ");
                    } else if ("index_guideRecharge".equals(taskBean.getTask())) {
                        if (context == null) {
                            return;
                        }
                    } else {
                        String type = taskBean.getTask();

                        // An index_video task is renamed by its adtype: "1" gives
                        // index_tencentVideo and anything else gives rewardVideo.
                        if ("index_video".equals(type)) {
                            if ("1".equals(taskBean.getAdtype())) {
                                type = "index_tencentVideo";
                            } else {
                                type = "rewardVideo";
                            }

                        }
                        if (context == null) {
                            return;
                        }
                        Logger.error(TAG, "打开视频 type = " + type);
                        // The context is cast to Activity, so this path requires the item view to
                        // have been inflated with an Activity context; any other context throws
                        // ClassCastException.
                        RewardVideoPresenter rewardVideoPresenter = RewardVideoPresenter.getInstance((Activity) context);
                        // The header slot position and task id are set before showRewardVideo is
                        // called, and the gold callback is set to null.
                        rewardVideoPresenter.setTaskInfo(position, taskBean.getTaskid(), "");
                        rewardVideoPresenter.setGoldCallback(null);
                        rewardVideoPresenter.showRewardVideo(3000, (Activity) context);

                    }
                }
            }, 50);
        }

        @Override
        public void onClick(View v) {
            // Every tap passes through allowActionQ first, and taps it rejects are dropped without
            // any feedback.
            if (!ClickIntervalUtils.allowActionQ()) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.iv_dzp) {
                EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
            } else if (id == R.id.withdrawTv) {
                Intent intent = new Intent(context, WithDrawActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (id == R.id.clickGetGoldTv) {
                // The reward is claimed only when a listener exists and the truncated flow gold is
                // positive, and the finger guide is stopped at the same moment. The click event is
                // reported on every tap, including taps with nothing to claim.
                if (mFlowTopListener != null && flowRewardGold > 0) {
                    mFlowTopListener.flowReward(NumberFormatUtil.formatTwoDecimals(flowRewardGold));
                    if (guideIv != null && guideIv.isAnimating()) {
                        isLoadGuide = false;
                        guideIv.cancelAnimation();
                        guideIv.setVisibility(View.GONE);
                    }
                }
                EventReporter.getInstance().reportEvent(context, "count_click_llq");
            } else if (id == R.id.task_lay_left_top) {
                // A limitSignVideo task posts a GoldEvent directly instead of going through
                // clickTask. In both cases the slot is hidden after the tap until the next bind
                // shows it again.
                if (mLeftTopTaskBean != null && "limitSignVideo".equals(mLeftTopTaskBean.getTask())) {
                    EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                } else {
                    clickTask(v, context, mLeftTopTaskBean, GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_TOP);
                }

                mLeftTopLay.clearAnimation();
                mLeftTopLay.setVisibility(View.GONE);
            } else if (id == R.id.task_lay_left_bottom) {
                if (mLeftBottomTaskBean != null && "limitSignVideo".equals(mLeftBottomTaskBean.getTask())) {
                    EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                } else {
                    clickTask(v, context, mLeftBottomTaskBean, GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_BOTTOM);
                }
                mLeftBottomLay.clearAnimation();
                mLeftBottomLay.setVisibility(View.GONE);
            } else if (id == R.id.count_down_lay) {
                // -1 on bind sets the disable flag and the done toast. A residue of 0 or a
                // finished countdown sets the enable flag, so the tap posts the limitSignVideo
                // GoldEvent. Otherwise the countdown is still running, so a cooldown toast is
                // shown.
                if (mDisableClickCountDownImg) {
                    ToastUtils.postShortToast("今日限时任务已全部完成，请明天再来");
                } else if (mEnableClickCountDownImg) {
                    EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo", GoldEvent.POSITION_HOME, ""));
                } else {
                    ToastUtils.postShortToast("倒计时红包冷却中，请稍后再来");
                }
            } else if (id == R.id.helpTv) {
                EventBus.getDefault().post(new HelpEvent(2));
            } else if (id == R.id.luckyRedIv) {
                context.startActivity(new Intent(context, LuckyRedActivity.class));
            } else if (id == R.id.count_down_lay_1) {
                Log.e(TAG, "手气红包 mDisableClickLuckCountDownImg = " + mDisableClickLuckCountDownImg + " mEnableClickLuckCountDownImg = " + mEnableClickLuckCountDownImg);
                // Same three-way choice as the time-slot countdown, but the enabled path posts
                // limitSqhb instead.
                if (mDisableClickLuckCountDownImg) {
                    ToastUtils.postShortToast("今日手气红包领取完毕，请明天再来");
                } else if (mEnableClickLuckCountDownImg) {
                    EventBus.getDefault().post(new GoldEvent(true, "limitSqhb", GoldEvent.POSITION_HOME, ""));
                } else {
                    ToastUtils.postShortToast("手气红包冷却中，请稍后再来");
                }
            } else if (id == R.id.openPerIv) {
                Logger.debug(TAG,"启动特权");
                if (mFlowTopListener != null){
                    mFlowTopListener.openPermissions();
                }
            } else if (id == R.id.signInIv) {
                Logger.debug(TAG,"打开签到");
                if (mFlowTopListener != null) {
                    mFlowTopListener.showSignInDialog(homeSignTask);
                }
            }
        }

        /**
         * When the time-slot countdown ends, the residue time is reset to 0 so that a later bind
         * of the same item shows the claimable state rather than restarting a countdown. The slot
         * is shown with the claim text and taps are enabled.
         */
        @Override
        public void onEnd(CountdownView cv) {
            if (mCountDownView != null && mCountDownTips != null && cv != null) {
                long remainTime = cv.getRemainTime();
                Logger.error(TAG, "CountdownView end RemainTime = " + remainTime);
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
                Logger.error(TAG, "CountdownView end ----- ");
            }


        }

        @Override
        public void onFetchGoldFail(String errMsg) {
            Logger.error(TAG, "errMsg = " + errMsg);
        }

        @Override
        public void onFetchGoldSuccess(int gold, String msg) {
            // The task-list reload is posted 1200 ms later on the main thread; the gold amount and
            // message are only logged.
            MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new GetTaskListEvent());
                }
            }, 1200);

            Logger.error(TAG, "msg = " + msg + " gold = " + gold);
        }

        @Override
        public void onInterval(CountdownView cv, long remainTime) {
            if (mUserInfo != null && mUserInfo.getData() != null) {
                // Keeps the item's residue time in whole seconds, for example 30500 ms is stored
                // as 30, so a later bind resumes from roughly this point.
                mUserInfo.getData().setResiduetime((int) remainTime / 1000);
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Restarts only when a positive time was saved at detach. After a bind reset it to 0,
            // reattaching leaves the countdown as the bind started it.
            if (mLuckCountDownView != null && mCountDownTime > 0) {
                mLuckCountDownView.start(mCountDownTime);
            }
            Logger.error(TAG, "CountDown onViewAttachedToWindow  CountDownTime = " + mCountDownTime);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (mLuckCountDownView != null) {
                // Records the lucky countdown's remaining milliseconds so that
                // onViewAttachedToWindow can restart from them.
                mCountDownTime = mLuckCountDownView.getRemainTime();
            }
            Logger.error(TAG, "CountDown onViewDetachedFromWindow  CountDownTime = " + mCountDownTime);
        }
    }


    /**
     * Loads the looping finger-click Lottie animation and its image folder from assets and shows
     * it. The isLoadGuide check keeps repeated binds of a full pool from reloading and restarting
     * it.
     */
    private void playGuideAnimation(ViewHolder holder) {
        if (!holder.isLoadGuide && holder.guideIv != null) {
            holder.isLoadGuide = true;
            holder.guideIv.setRenderMode(RenderMode.AUTOMATIC);
            holder.guideIv.setImageAssetsFolder("finger_click_guide");
            holder.guideIv.setAnimation("finger_click_guide.json");
            holder.guideIv.loop(true);
            holder.guideIv.playAnimation();
            holder.guideIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only while the animation is running. Clearing isLoadGuide lets the next full-pool bind
     * play it again.
     */
    private void stopGuideAnimation(ViewHolder holder) {
        if (holder.guideIv != null && holder.guideIv.isAnimating()) {
            holder.isLoadGuide = false;
            holder.guideIv.cancelAnimation();
            holder.guideIv.setVisibility(View.GONE);
        }
    }

    private void startAnimation(ViewHolder viewHolder, View clickView) {
    }

    /**
     * Null-safe wrapper that clears any view animation on the given view.
     */
    private void stopAnimation(View clickView) {
        if (clickView == null) {
            return;
        }
        clickView.clearAnimation();
    }

}

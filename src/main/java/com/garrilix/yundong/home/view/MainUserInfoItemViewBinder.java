/*
 * Binds the home header item: avatar, nickname, gold total, battery status, a limited-time reward
 * countdown and up to four bobbing task bubbles. onBindViewHolder copies a HomeMainUserInfo into
 * the holder's views and keeps the item and the task beans on the ViewHolder, which then handles
 * every click and countdown callback itself. A task tap flies a coin image toward the gold counter
 * and reports gold-earning task types through TaskClickPresenter. After a delay it adds the task's
 * reward to the shown total and opens the screen, dialog or video for that task type. Other
 * screens are reached mostly through EventBus posts, and the countdown's remaining time is saved
 * on detach and written back into the item every five seconds.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.garrilix.yundong.Bean.GetTaskListEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HomeMainUserInfo;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.Bean.MainHeaderTaskBean;
import com.garrilix.yundong.Bean.ShowAdDialogEvent;
import com.garrilix.yundong.Bean.ShowCountDownDialogEvent;
import com.garrilix.yundong.Bean.SynWeChatEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.MiniProgramLauncher;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.View.NumberTextView;
import com.garrilix.yundong.View.RoundedImageView;
import com.garrilix.yundong.battery.util.BatteryUtils;
import com.garrilix.yundong.battery.view.BatteryView;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.home.presenter.TaskClickPresenter;
import com.garrilix.yundong.listener.FetchGoldListener;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class MainUserInfoItemViewBinder extends ItemViewBinder<HomeMainUserInfo, MainUserInfoItemViewBinder.ViewHolder> {
    private static String TAG = "MainUserInfoItemViewBinder";


    /**
     * Makes a bubble bob: it moves 15 px down over 500 ms, then reverses, forever. The
     * TranslateAnimation is built once per holder and reused for all four task layouts. Any
     * running animation on the layout is cleared first. Null arguments are ignored.
     */
    private void startAnimation(ViewHolder viewHolder,View lay){
        if(lay == null) return;
        if(viewHolder == null) return;
        stopAnimation(lay);;

        if(viewHolder.mAnimation == null){
            viewHolder.mAnimation =  new TranslateAnimation(0, 0, 0, 15);//平移动画
            viewHolder.mAnimation.setDuration(500);
            viewHolder.mAnimation.setRepeatMode(Animation.REVERSE);
            viewHolder.mAnimation.setRepeatCount(Animation.INFINITE);
        }
        lay.startAnimation(viewHolder.mAnimation);
    }
    /**
     * Clears any animation on the view; a null view is ignored.
     */
    private void stopAnimation(View layTask){
        if(layTask == null) return;
        layTask.clearAnimation();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        Logger.error(TAG,"onCreateViewHolder  ");
        // Inflates with attachToRoot false, because the RecyclerView adds the item view itself.
        View view = inflater.inflate(R.layout.home_main_user_info_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Fills the header from the item. It returns early on null data, leaving the views as they
     * were. Gold, name, battery and countdown are always refreshed. The task bubbles are refreshed
     * only when the task list is non-empty; otherwise they keep their previous state.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeMainUserInfo mainUserInfo) {
        Logger.error(TAG,"onBindViewHolder  ");


        if(mainUserInfo == null || mainUserInfo.getData() == null){
            return;
        }
        if(holder == null ){
            return;
        }
        // Keeps the item so that later clicks and countdown ticks can write gold and remaining
        // time back into it.
        holder.mUserInfo = mainUserInfo;

        // The counter text is set only when the gold value differs from the one already shown.
        // jump() writes its local total back into the item, so a rebind after a task reward does
        // not overwrite the count it just displayed.
        if(holder.mCoinCount != mainUserInfo.getData().getGold()) {
            holder.mUserGold.setNumberString(mainUserInfo.getData().getGold() + "");
        }

        holder.mCoinCount = mainUserInfo.getData().getGold();
        holder.mUserName.setText(mainUserInfo.getData().getNickname());
        holder.mBatteryView.updateBatteryUI(mainUserInfo.getBatteryStatus());

        // residuetime is in seconds. A positive value starts a countdown. Zero means the reward
        // can be claimed now. -1 means today's limited tasks are used up. Other negative values
        // leave the countdown views unchanged.
        int residueTime = mainUserInfo.getData().getResiduetime();
        Logger.error(TAG,"onBindViewHolder  residueTime = " + residueTime);
        if(residueTime > 0){
            // Resets the saved remaining time, so the attach listener restarts from this fresh
            // value and not from one saved earlier.
            holder.mCountDownTime = 0;
            holder.mCountDown.setVisibility(View.VISIBLE);
            holder.mCountDownTips.setVisibility(View.GONE);
            holder.mEnableClickCountDownImg = false;
            holder.mDisableClickCountDownImg = false;
            // Converts seconds to milliseconds for CountdownView. For example, residuetime 90
            // starts a 90000 ms countdown.
            holder.mCountDown.start(mainUserInfo.getData().getResiduetime() * 1000);
        }else{
            if(residueTime == 0){
                holder.mCountDown.setVisibility(View.GONE);
                holder.mCountDownTips.setVisibility(View.VISIBLE);
                holder.mCountDownTips.setText("立即领取");
                holder.mEnableClickCountDownImg = true;
                holder.mDisableClickCountDownImg = false;

            }else if(residueTime == -1){
                holder.mCountDown.setVisibility(View.GONE);
                holder.mCountDownTips.setVisibility(View.VISIBLE);
                holder.mCountDownTips.setText("稍后领取");
                // mEnableClickCountDownImg keeps its earlier value here. onClick checks the
                // disable flag first, so the "finished for today" toast wins either way.
                holder.mDisableClickCountDownImg = true;

            }
        }

        Glide.with(holder.mUserAvatar)
                .load(mainUserInfo.getData().getUserhead())
                .into(holder.mUserAvatar);


        List<MainHeaderTaskBean> taskBeanList = mainUserInfo.getTaskBeanList();
        if(taskBeanList == null || taskBeanList.isEmpty()){
            return;
        }

        // Stops every bubble's bobbing and hides all four before showing them again. A shorter
        // task list then leaves the unused positions hidden.
        holder.mLeftTopLay.clearAnimation();
        holder.mRightTopLay.clearAnimation();
        holder.mLeftBottomLay.clearAnimation();
        holder.mRightBottomLay.clearAnimation();

        holder.mLeftTopLay.setVisibility(View.GONE);
        holder.mRightTopLay.setVisibility(View.GONE);
        holder.mLeftBottomLay.setVisibility(View.GONE);
        holder.mRightBottomLay.setVisibility(View.GONE);

        // List positions map to fixed slots: 0 left top, 1 right top, 2 left bottom, 3 right
        // bottom. Entries from index 4 on are ignored.
        for(int i = 0 ; i < taskBeanList.size() ;i++) {
            MainHeaderTaskBean bean = taskBeanList.get(i);
            switch (i){
                case 0:
                    holder.mLeftTopTaskBean = bean;
                    // A gold string of "0" means the reward comes from the ad, so adGold is shown
                    // instead. For example, gold "0" with adGold 50 shows "50", and gold "20"
                    // shows "20".
                    holder.mLeftTopGold.setText("0".equals(bean.getGold())?"" + bean.getAdGold():bean.getGold());
                    holder.mLeftTopName.setText(bean.getName());
                    holder.mLeftTopLay.setVisibility(View.VISIBLE);
                    startAnimation(holder,holder.mLeftTopLay);
                    break;
                case 1:
                    holder.mRightTopTaskBean = bean;
                    holder.mRightTopGold.setText("0".equals(bean.getGold())?"" + bean.getAdGold():bean.getGold());
                    holder.mRightTopName.setText(bean.getName());
                    holder.mRightTopLay.setVisibility(View.VISIBLE);
                    startAnimation(holder,holder.mRightTopLay);
                    break;
                case 2:
                    holder.mLeftBottomTaskBean = bean;
                    holder.mLeftBottomGold.setText("0".equals(bean.getGold())?"" + bean.getAdGold():bean.getGold());
                    holder.mLeftBottomName.setText(bean.getName());
                    holder.mLeftBottomLay.setVisibility(View.VISIBLE);
                    startAnimation(holder,holder.mLeftBottomLay);
                    break;
                case 3:
                    holder.mRightBottomTaskBean = bean;
                    holder.mRightBottomGold.setText("0".equals(bean.getGold())?"" + bean.getAdGold():bean.getGold());
                    holder.mRightBottomName.setText(bean.getName());
                    holder.mRightBottomLay.setVisibility(View.VISIBLE);
                    startAnimation(holder,holder.mRightBottomLay);
                    break;
                default:break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeMainUserInfo item, @NonNull List<?> payloads) {

        // Payload binds make no partial update and only delegate to the base class.
        super.onBindViewHolder(holder, item, payloads);
    }

    /**
     * Holds the header views and the state of the bound item. It is its own click, countdown-end,
     * countdown-interval, attach-state and gold-fetch listener, so all behaviour after binding
     * runs through this class.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CountdownView.OnCountdownEndListener, FetchGoldListener, View.OnAttachStateChangeListener, CountdownView.OnCountdownIntervalListener {
        private RoundedImageView mUserAvatar;
        private NumberTextView mUserGold;
        private TextView mUserName;
        private ImageView mSignIn;
        private ImageView mAnalysis;
        private CountdownView mCountDown;
        private TextView mCountDownTips;
        private ImageView mCountDownImg;
        /**
         * Set when the countdown has reached zero; tapping the countdown image then posts the
         * claim event instead of showing the countdown dialog.
         */
        private boolean mEnableClickCountDownImg;
        /**
         * Set when residuetime is -1; tapping the countdown image then only shows a toast.
         */
        private boolean mDisableClickCountDownImg;
        private BatteryView mBatteryView;

        private TextView mLeftTopGold;
        private TextView mLeftTopName;

        private TextView mLeftBottomGold;
        private TextView mLeftBottomName;

        private TextView mRightTopGold;
        private TextView mRightTopName;

        private TextView mRightBottomGold;
        private TextView mRightBottomName;

        private RelativeLayout mLeftTopLay;
        private RelativeLayout mLeftBottomLay;
        private RelativeLayout mRightTopLay;
        private RelativeLayout mRightBottomLay;

        /**
         * Replaced on each gold-earning task tap; it reports back through onFetchGoldSuccess or
         * onFetchGoldFail.
         */
        private TaskClickPresenter mAddGoldPresenter;

        private RelativeLayout mRootLay;
        private HomeMainUserInfo mUserInfo;

        /**
         * Task beans for the four slots, set by onBindViewHolder and read by onClick when the
         * matching layout is tapped.
         */
        private MainHeaderTaskBean mLeftTopTaskBean;
        private MainHeaderTaskBean mLeftBottomTaskBean;
        private MainHeaderTaskBean mRightTopTaskBean;
        private MainHeaderTaskBean mRightBottomTaskBean;

        /**
         * Remaining countdown milliseconds saved when mCountDown detaches and restarted when it
         * attaches again; zero means nothing to restart.
         */
        private long mCountDownTime;
        /**
         * Gold total shown in mUserGold. jump() adds task rewards to it.
         */
        private int mCoinCount;

        /**
         * Shared bobbing animation, created lazily by startAnimation.
         */
        private Animation mAnimation;

        /**
         * Coin image, overlay layer and start coordinates of the most recent fly animation from
         * setAnim.
         */
        private ImageView mBall;
        private ViewGroup mAnimMaskLayout;
        private int[] mStartLocation;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBatteryView = itemView.findViewById(R.id.battery_view);
            mUserAvatar = itemView.findViewById(R.id.user_avatar);
            mUserGold =  itemView.findViewById(R.id.user_gold);
            mUserName =  itemView.findViewById(R.id.user_name);
            mSignIn =  itemView.findViewById(R.id.iv_sign_in);
            mAnalysis =  itemView.findViewById(R.id.iv_analysis);
            mCountDown =  itemView.findViewById(R.id.count_down_view);
            mCountDownImg =  itemView.findViewById(R.id.count_down_img);
            mCountDownTips =  itemView.findViewById(R.id.count_down_tips);

            mLeftTopGold =  itemView.findViewById(R.id.task_gold_left_top);
            mLeftTopName =  itemView.findViewById(R.id.task_name_left_top);

            mLeftBottomGold =  itemView.findViewById(R.id.task_gold_left_bottom);
            mLeftBottomName =  itemView.findViewById(R.id.task_name_left_bottom);

            mRightTopGold =  itemView.findViewById(R.id.task_gold_right_top);
            mRightTopName =  itemView.findViewById(R.id.task_name_right_top);

            mRightBottomGold =  itemView.findViewById(R.id.task_gold_right_bottom);
            mRightBottomName =  itemView.findViewById(R.id.task_name_right_bottom);

            mRootLay = itemView.findViewById(R.id.main_user_info_lay);

            mLeftTopLay = itemView.findViewById(R.id.task_lay_left_top);
            mLeftBottomLay = itemView.findViewById(R.id.task_lay_left_bottom);
            mRightTopLay = itemView.findViewById(R.id.task_lay_right_top);
            mRightBottomLay = itemView.findViewById(R.id.task_lay_right_bottom);


            mSignIn.setOnClickListener(this);
            mAnalysis.setOnClickListener(this);
            mCountDownImg.setOnClickListener(this);

            // The attach listener is on mCountDown itself, so its remaining time is saved and
            // restored whenever the countdown view leaves or rejoins the window.
            mCountDown.setOnCountdownEndListener(this);
            mCountDown.addOnAttachStateChangeListener(this);
            // Every 5000 ms, onInterval writes the remaining time back into the bound item.
            mCountDown.setOnCountdownIntervalListener(5000,this);

            mLeftTopLay.setOnClickListener(this);
            mLeftBottomLay.setOnClickListener(this);
            mRightTopLay.setOnClickListener(this);
            mRightBottomLay.setOnClickListener(this);

        }

        /**
         * Dispatches by view id. The ClickIntervalUtils.allowActionP check runs first; when it
         * returns false the tap is dropped. The sign-in image opens the sign-in page directly. The
         * analysis image has a listener but no matching branch, so tapping it does nothing.
         */
        @Override
        public void onClick(View v) {
            if(itemView == null){
                return;
            }
			if( !ClickIntervalUtils.allowActionP()){
                return;
            }
            Context context = itemView.getContext();
            if(context == null){
                return;
            }
            int id = v.getId();
            if(id == R.id.iv_sign_in){
                DispatchActivity.startDispatch(context, "index_guideSign","");
            }else if(id == R.id.task_lay_left_top){
                // A recharge task is only accepted while the device is charging; otherwise a
                // "charge first" toast is shown and the bubble stays visible. The same check is
                // repeated for each slot.
                if("index_guideRecharge".equals(mLeftTopTaskBean.getTask())){
                    if(!BatteryUtils.isCharging(context)){
                        ToastUtils.postShortToast("请先充电，再领取奖励");
                        return;
                    }
                }
                // The bubble is hidden right after the tap, so each task can be tapped only once
                // until the next bind shows it again.
                clickTask(v,context,mLeftTopTaskBean,GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_TOP);
                mLeftTopLay.clearAnimation();
                mLeftTopLay.setVisibility(View.GONE);
            }else if(id == R.id.task_lay_left_bottom){
                if("index_guideRecharge".equals(mLeftBottomTaskBean.getTask())){
                    if(!BatteryUtils.isCharging(context)){
                        ToastUtils.postShortToast("请先充电，再领取奖励");
                        return;
                    }
                }
                clickTask(v,context,mLeftBottomTaskBean,GoldEvent.POSITION_HOME_HEADER_TASK_LEFT_BOTTOM);
                mLeftBottomLay.clearAnimation();
                mLeftBottomLay.setVisibility(View.GONE);
            }else if(id == R.id.task_lay_right_top){
                if("index_guideRecharge".equals(mRightTopTaskBean.getTask())){
                    if(!BatteryUtils.isCharging(context)){
                        ToastUtils.postShortToast("请先充电，再领取奖励");
                        return;
                    }
                }
                clickTask(v,context,mRightTopTaskBean,GoldEvent.POSITION_HOME_HEADER_TASK_RIGHT_TOP);
                mRightTopLay.clearAnimation();
                mRightTopLay.setVisibility(View.GONE);
            }else if(id == R.id.task_lay_right_bottom){
                if("index_guideRecharge".equals(mRightBottomTaskBean.getTask())){
                    if(!BatteryUtils.isCharging(context)){
                        ToastUtils.postShortToast("请先充电，再领取奖励");
                        return;
                    }
                }
                clickTask(v,context,mRightBottomTaskBean,GoldEvent.POSITION_HOME_HEADER_TASK_RIGHT_BOTTOM);
                mRightBottomLay.clearAnimation();
                mRightBottomLay.setVisibility(View.GONE);
            }else if(id == R.id.count_down_img){
                // The disable flag is checked before the enable flag, so a day with no tasks left
                // always shows the "come back tomorrow" toast.
                if(mDisableClickCountDownImg){
                    ToastUtils.postShortToast("今日限时任务已全部完成，请明天再来");
                    return;
                }

                if(mEnableClickCountDownImg){
                    EventBus.getDefault()
                            .post(new GoldEvent(true, "limitSignVideo",GoldEvent.POSITION_HOME,""));
                }else {
                    // Before the countdown ends, the dialog is given the remaining milliseconds
                    // read from the running countdown.
                    long remainTime = mCountDown.getRemainTime();
                    EventBus.getDefault().post(new ShowCountDownDialogEvent(true,remainTime,"limitSignVideo"));
                }
            }

        }

        /**
         * Does nothing when the bean or its task type is missing. Otherwise it starts the coin
         * animation, then reports the tap for gold-earning types, then schedules the delayed
         * reward and navigation in jump(). Navigation therefore happens even when the report
         * fails.
         */
        private void clickTask(View view,Context context,MainHeaderTaskBean bean,int position){
            if(context == null || bean == null || TextUtils.isEmpty(bean.getTask())){
                return;
            }
            setAnim(view,bean,position);
            if(isAddGold(bean.getTask())){
                mAddGoldPresenter = new TaskClickPresenter(context,this);
                mAddGoldPresenter.reportTaskClick(bean);
            }
            jump(context,bean,position);
        }

        /**
         * Only the seven listed task types report a click for gold. Others, such as "index_adPop"
         * or "index_video", go straight to jump().
         */
        private boolean isAddGold(String taskType){
            boolean isAddGold = false;
            if("index_guideXcx".equals(taskType) || "index_guideSign".equals(taskType)
                    || "index_guideXyx".equals(taskType) || "index_guideLottery".equals(taskType)
                    || "index_guideFlop".equals(taskType) || "index_guideIdionsPuzzle".equals(taskType)
                    || "index_guideRecharge".equals(taskType)){
                isAddGold = true;
            }
            Logger.error(TAG,"taskType = " + taskType + " isAddGold = " + isAddGold);
            return isAddGold;
        }


        /**
         * Waits 1100 ms on the main thread, which is after the 800 ms coin flight from setAnim has
         * ended. It then adds the task reward to the shown total and opens the target for the task
         * type. The run is skipped entirely when ClickIntervalUtils.allowStepCount() returns
         * false.
         */
        private void jump(Context context,MainHeaderTaskBean bean,int position){

            Logger.error(TAG,"start jump --------------------- ");
            long delayMills = 1100;
            MainThreadPoster.postOnMainDelayed(new NamedRunnable(){
                @Override
                public void run() {
                    Logger.error(TAG,"start run mUserGold = " +  mUserGold);

                    if(mUserGold == null){
                        return;
                    }

                    if(!ClickIntervalUtils.allowStepCount()){
                        return;
                    }

                    // Uses the same rule as the bubble label: a gold of "0" means adGold is the
                    // reward. For example, with mCoinCount 100 and a gold of "20", the new total
                    // is 120.
                    int gold = TextNumberUtil.parseInt("0".equals(bean.getGold())?bean.getAdGold():bean.getGold());
                    mCoinCount +=  gold;
                    if(mUserInfo != null && mUserInfo.getData() != null) {
                        // Written back into the item so that the next bind sees the same value and
                        // leaves the counter alone.
                        mUserInfo.getData().setGold(mCoinCount);
                    }
                    mUserGold.setNumberString(mCoinCount + "");
                    Logger.error(TAG,"start run mCoinCount = " +  mCoinCount);

                    switch (bean.getTask()){
                        case "index_guideXyx":
                            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                            Logger.error(TAG,"打开小游戏  ");
                            break;
                        case "index_guideXcx":
                            MiniProgramLauncher.launchMiniProgram();
                            EventBus.getDefault().post(new SynWeChatEvent(true));
                            Logger.error(TAG,"打开小程序  ");
                            break;
                        case "index_adPop":
                            // An adtype of "1" selects the JL_DIALOG event, which carries the ad
                            // gold and ad task id. Any other adtype posts a TT_DIALOG event with
                            // neither.
                            if("1".equals(bean.getAdtype())){
                                ShowAdDialogEvent dialogEvent = new ShowAdDialogEvent(true,ShowAdDialogEvent.JL_DIALOG);
                                dialogEvent.setGold(bean.getAdGold());
                                dialogEvent.setTaskId(bean.getAdTaskid());
                                EventBus.getDefault()
                                        .post(dialogEvent);
                            }else {

                                EventBus.getDefault()
                                        .post(new ShowAdDialogEvent(true,ShowAdDialogEvent.TT_DIALOG));
                            }

                            Logger.error(TAG,"打开弹框  ");
                            break;
                        case "index_guideSign":
                            if(context == null){
                                return;
                            }
                            DispatchActivity.startDispatch(context, "index_guideSign","");
                            Logger.error(TAG,"打开签到界面  ");
                            break;
                        case "index_guideLottery":
                            if(context == null){
                                return;
                            }
                            Intent intentLottery = new Intent(context, CircleLotteryActivity.class);
                            intentLottery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentLottery);
                            Logger.error(TAG,"打开大转盘  ");
                            break;
                        case "index_guideFlop":
                            if(context == null){
                                return;
                            }
                            Intent intentFlop = new Intent(context, LuckyFlopActivity.class);
                            intentFlop.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intentFlop);
                            Logger.error(TAG,"打开幸运翻牌  ");
                            break;
                        case "index_guideIdionsPuzzle":
                            if(context == null){
                                return;
                            }
                            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                            Logger.error(TAG,"打开猜成语 ");
                            break;
                        // The recharge task opens nothing; its reward was already reported in
                        // clickTask.
                        case "index_guideRecharge":
                            if(context == null){
                                return;
                            }
                            break;

                        //观看视频
                        default:

                            String taskType = bean.getTask();
                            if("index_video".equals(taskType)){
                                if("1".equals(bean.getAdtype())){
                                    taskType = "index_tencentVideo";
                                }else {
                                    taskType = "rewardVideo";
                                }
                            }

                            if(context == null){
                                return;
                            }
                            Logger.error(TAG,"打开视频 type = " + taskType);
                            RewardVideoPresenter rewardVideoPresenter
                                    = RewardVideoPresenter.getInstance((Activity) context);
                            // Passes the header slot as the position. A null gold callback is then
                            // set before the video is shown.
                            rewardVideoPresenter.setTaskInfo(position,bean.getTaskid(),"");
                            rewardVideoPresenter.setGoldCallback(null);
                            rewardVideoPresenter.showRewardVideo(3000,(Activity)context);
                            break;
                    }
                }
            }, delayMills);
        }

        /**
         * Gold reported by the task click succeeded. After 1200 ms it posts GetTaskListEvent so
         * the task list can be reloaded. The coinCount argument is only logged, because the shown
         * total was already raised in jump().
         */
        @Override
        public void onFetchGoldSuccess(int coinCount,String msg) {
            //领取成功回调
            int delayMills = 1200;
            MainThreadPoster.postOnMainDelayed(new NamedRunnable(){
                @Override
                public void run() {
                    EventBus.getDefault()
                            .post(new GetTaskListEvent());
                }
            }, delayMills);
            Logger.error(TAG,"msg = " + msg + " gold = " + coinCount);
        }


        @Override
        public void onFetchGoldFail(String errMsg) {
            Logger.error(TAG,"errMsg = " + errMsg);
        }



        /**
         * Restarts the countdown from the time saved on detach. When nothing was saved, or bind
         * has just reset the value to zero, it does not restart here.
         */
        @Override
        public void onViewAttachedToWindow(View view) {
            if(mCountDown != null && mCountDownTime > 0) {
                mCountDown.start(mCountDownTime);
            }
            Logger.error(TAG,"CountDown onViewAttachedToWindow  CountDownTime = " + mCountDownTime);
        }

        /**
         * Saves the remaining milliseconds, so that a later attach resumes from them.
         */
        @Override
        public void onViewDetachedFromWindow(View view) {

            if(mCountDown != null) {
                mCountDownTime = mCountDown.getRemainTime();
            }
            Logger.error(TAG,"CountDown onViewDetachedFromWindow  CountDownTime = " + mCountDownTime);
        }

        /**
         * When the countdown finishes, it switches to the "claim now" label, enables the claim tap
         * and posts the claim event at once, without waiting for a tap.
         */
        @Override
        public void onEnd(CountdownView view) {

            if(mCountDown == null || mCountDownTips == null){
                return;
            }
            if(view == null){
                return;
            }
            long remainTime = view.getRemainTime();
            Logger.error(TAG,"CountdownView end RemainTime = " +remainTime);
            mCountDownTime = 0;
            mCountDown.setVisibility(View.GONE);
            mCountDownTips.setVisibility(View.VISIBLE);
            mCountDownTips.setText("立即领取");
            mEnableClickCountDownImg = true;
            mDisableClickCountDownImg = false;
            Logger.error(TAG,"CountdownView end ----- ");
            EventBus.getDefault().post(new GoldEvent(true, "limitSignVideo",GoldEvent.POSITION_HOME,""));

        }


        /**
         * Stores the remaining time in seconds. The cast applies before the division, so 12500 ms
         * becomes 12. A later rebind restarts from about the current time and not from the
         * original value.
         */
        @Override
        public void onInterval(CountdownView cv, long remainTime) {

            if(mUserInfo != null && mUserInfo.getData() != null) {
                mUserInfo.getData().setResiduetime((int)remainTime/1000);
            }
            Logger.error(TAG,"CountDown onInterval  remainTime = " + remainTime);

        }

        /**
         * 创建动画层
         */
        private ViewGroup createAnimLayout(Context context) {
            // Full-size transparent layer for the coin flight. It is added to mRootLay on every
            // call; the animation end removes only its children, not the layer.
            RelativeLayout rootView = new RelativeLayout(context);
            rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rootView.setId(Integer.MAX_VALUE);
            rootView.setBackgroundResource(android.R.color.transparent);
            mRootLay.addView(rootView);
            return rootView;
        }

        /**
         * 将图片添加到动画层
         */
        private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
            // Places the coin with margins equal to the start location plus 30 px across and 10 px
            // down. For example, (100, 500) becomes margins (130, 510).
            int x = location[0] + 30;
            int y = location[1] + 10;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = x;
            lp.topMargin = y;
            view.setLayoutParams(lp);
            return view;
        }

        //设置动画
        private void setAnim(final View v, MainHeaderTaskBean bean, int position) {
            // Returns without animating when the item view has no context.
            Context context = itemView.getContext();
            if(context == null){
                return;
            }
            // 创建运行动画的布局
            v.getLocationInWindow(mStartLocation = new int[2]);
            mAnimMaskLayout = null;
            mAnimMaskLayout = createAnimLayout(context);
            mBall = new ImageView(context);
            //实例化Imageview,并添加到动画层
            mBall.setImageResource(R.drawable.top_icon_gold);
            // 动画层添加图片
            mAnimMaskLayout.addView(mBall);
            // 将图片添加进动画层
            final View view = addViewToAnimLayout(mAnimMaskLayout, mBall, mStartLocation);

            int[] endLocation = new int[2];// 存储动画结束位置的X.Y坐标
            mUserGold.getLocationInWindow(endLocation);
            // 计算位移
            int endX = 0 + endLocation[0] - mStartLocation[0] + 40;
            int endY = endLocation[1] - mStartLocation[1] + 40;

            // X moves at a steady rate while Y accelerates, so the coin follows a curve, not a
            // straight line.
            TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
            translateAnimationX.setInterpolator(new LinearInterpolator());  //设置匀速
            translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
            translateAnimationX.setFillAfter(true);

            TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
            translateAnimationY.setInterpolator(new AccelerateInterpolator());//设置加速
            translateAnimationY.setRepeatCount(0);
            translateAnimationX.setFillAfter(true);

            // Shrinks the coin from 0.6 to 0.1 of its size, scaled about its top-left corner.
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.6f, 0.1f, 0.6f, 0.1f);//大小变化
            scaleAnimation.setInterpolator(new AccelerateInterpolator());
            scaleAnimation.setRepeatCount(0);
            scaleAnimation.setFillAfter(true);

            // The false argument keeps each child's own interpolator instead of sharing one. The
            // 800 ms duration set below is applied to all three children.
            final AnimationSet set = new AnimationSet(false);
            set.setFillAfter(false);
            set.addAnimation(scaleAnimation);
            set.addAnimation(translateAnimationY);
            set.addAnimation(translateAnimationX);
            set.setDuration(800); // 动画的执行时间
            view.startAnimation(set);// 动画开始
            set.setAnimationListener(new Animation.AnimationListener() {

                // Clears and hides the tapped layout, cancels the set and empties the overlay
                // layer. The coin view is removed here, while the layer stays in mRootLay.
                @Override
                public void onAnimationEnd(Animation animation) {

                    //隐藏view
                    if(v != null){
                        v.clearAnimation();
                        v.setVisibility(View.GONE);
                    }

                    if(set != null){
                        set.cancel();
                    }

                    if(animation != null){
                        animation.cancel();
                    }

                    if(mAnimMaskLayout != null){
                        mAnimMaskLayout.removeAllViews();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                    if(v != null){
                        v.setVisibility(View.GONE);

                    }

                    if(mBall != null){
                        mBall.setVisibility(View.GONE);
                    }
                    }

            });
        }
    }
}

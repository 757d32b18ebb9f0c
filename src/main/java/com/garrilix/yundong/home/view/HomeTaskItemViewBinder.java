/*
 * Binds one home-screen task row and routes taps on it. onBindViewHolder copies the task's fields
 * into the ViewHolder and sets the row's background, icon, reward and button or countdown state.
 * The ViewHolder's onClick later reads those copied fields: it ignores taps while the countdown is
 * showing, then chooses by URL between dispatch types, shopping-app schemes, an APK download or a
 * web page. Binding also stores the times count of two ad types in Hawk for other code to read.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HomeTask;
import com.garrilix.yundong.Bean.SynWeChatEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.AppLauncher;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.MiniProgramLauncher;
import com.garrilix.yundong.Utils.TimeFormatUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.listener.DownloadListener;
import com.garrilix.yundong.listener.SettingListener;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.orhanobut.hawk.Hawk;

import java.net.URLDecoder;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class HomeTaskItemViewBinder extends ItemViewBinder<HomeTask.DataBean.ListBean, HomeTaskItemViewBinder.ViewHolder> {

    /**
     * One position per binder instance, so every row bound by this binder carries the same value
     * into the web page extras.
     */
    private int mPosition;
    private SettingListener mHomeMainListener;

    public HomeTaskItemViewBinder(SettingListener listener, int position) {
        this.mPosition = position;
        this.mHomeMainListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeTask.DataBean.ListBean homeTask) {
        if (null == homeTask) {
            return;
        }

        // The type comes from the task URL and is checked against two ad types, whose times count
        // is then stored in Hawk on every bind.
        String adType = DispatchUtils.getType(homeTask.getUrl());

        if ("tencentDownload".equals(adType)) {
            Hawk.put("key_sdk_app_times", homeTask.getTimes());
        }

        if ("tencentVideo".equals(adType)) {
            Hawk.put("key_sdk_video_times", homeTask.getTimes());
        }

        // Only the first row gets rounded top corners, and a row that is both first and last gets
        // the fully rounded shape; other rows get plain white.
        if(homeTask.isFirst() && homeTask.isLast()){
            holder.mRootLay.setBackgroundResource(R.drawable.bg_shape_white);
        }else if(homeTask.isFirst()){
            holder.mRootLay.setBackgroundResource(R.drawable.bg_shape_white_top);
        }else{
            holder.mRootLay.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Each row's data is copied into the holder because onClick runs later and has no access
        // to the bound item.
        holder.mItemPosition = mPosition;
        holder.mHomeMainListener = mHomeMainListener;
        holder.mListBean = homeTask;
        holder.mTaskId = homeTask.getTask_id();
        holder.mViewTime = homeTask.getViewTime();
        // An empty reward falls back to "0" so the value passed on to DispatchActivity is never
        // empty.
        holder.mGold = TextUtils.isEmpty(homeTask.getRewardGold()) ? "0" : homeTask.getRewardGold();
        holder.mUrl = homeTask.getUrl();
        holder.mTitle = homeTask.getTitle();
        holder.mStepCount = homeTask.getTodaySteps();
        holder.isHasGotStepRed = homeTask.isHasGotStepRed();

        String iconUrl = homeTask.getIcon();
        // GIF icons take Glide's animated path with ARGB_8888 decoding and cache only the decoded
        // resource; any other URL, including null, takes the plain load.
        if (iconUrl != null && iconUrl.endsWith(".gif")) {
            Logger.i("iconUrl","gif iconUrl = " + iconUrl);
            Glide.with(AppApplication.getContext())
                    .asGif()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(homeTask.getIcon()).into(holder.mIcon);
        } else {
            Glide.with(AppApplication.getContext())
                    .load(homeTask.getIcon())
                    .into(holder.mIcon);
        }
        holder.mTaskTitle.setText(homeTask.getTitle());
        holder.mTaskDesc.setText(homeTask.getContent());
        holder.mButton.setText(homeTask.getBtnContent());

        // The reward count and icon show only for a non-empty reward other than "0"; otherwise the
        // text is cleared and the icon hidden.
        if (!TextUtils.isEmpty(homeTask.getRewardGold()) && !"0".equals(homeTask.getRewardGold())) {
            holder.mGoldIcon.setVisibility(View.VISIBLE);
            holder.mTaskGoldCount.setText(homeTask.getRewardGold());
            Glide.with(holder.itemView.getContext()).load(homeTask.getRewardIcon()).into(holder.mGoldIcon);
        } else {
            holder.mTaskGoldCount.setText("");
            holder.mGoldIcon.setVisibility(View.GONE);
        }

        if (homeTask.isHideDivider()) {
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }

        // A task counts as claimed when both counters are non-zero and times reached maxTimes (for
        // example 3 of 3), or when the step reward was already taken; the button then gets the
        // claimed label and disabled background.
        if ((homeTask.getTimes() != 0 && homeTask.getMaxTimes() != 0 &&
                homeTask.getTimes() >= homeTask.getMaxTimes()) || homeTask.isHasGotStepRed()) {
            holder.timeTv.setVisibility(View.GONE);
            holder.mCountdownTips.setVisibility(View.GONE);
            holder.mBtnLay.setVisibility(View.VISIBLE);
            holder.mButton.setText("已领取");
            holder.mButton.setBackgroundResource(R.drawable.task_btn_main_disable);
        } else {
            holder.mButton.setBackgroundResource(R.drawable.selector_main_app_task);
        }

        // This block runs after the claimed block and can override its visibility: times 3 of 3
        // with countdown 60 and no step reward still shows the timer and hides the button. The
        // countdown is scaled by 1000 before formatting, so 90 becomes 90000.
        if (homeTask.getCountdown() > 0 && !homeTask.isHasGotStepRed()) {
            holder.timeTv.setVisibility(View.VISIBLE);
            holder.mCountdownTips.setVisibility(View.VISIBLE);
            holder.mBtnLay.setVisibility(View.GONE);
            holder.timeTv.setText(TimeFormatUtil.formatDuration(homeTask.getCountdown() * 1000));
        } else {
            holder.mBtnLay.setVisibility(View.VISIBLE);
            holder.timeTv.setVisibility(View.GONE);
            holder.mCountdownTips.setVisibility(View.GONE);
        }

        // Tasks with both counters at zero always show the button, even when a countdown is set,
        // because this check runs last.
        if (homeTask.getTimes() == 0 && homeTask.getMaxTimes() == 0) {
            holder.timeTv.setVisibility(View.GONE);
            holder.mCountdownTips.setVisibility(View.GONE);
            holder.mBtnLay.setVisibility(View.VISIBLE);
        }

        // The extra tip under the button appears only when the second content line is non-empty.
        if(!TextUtils.isEmpty(homeTask.getContent2())){
            holder.mBtnTips.setVisibility(View.VISIBLE);
            holder.mBtnTips.setText(homeTask.getContent2());
        }else{
            holder.mBtnTips.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_task_layout, parent, false));
    }

    /**
     * Holds the row's views and a copy of the bound task data, and handles taps on the whole row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mIcon;
        private TextView mButton;
        private TextView mBtnTips;
        private LinearLayout mBtnLay;
        private View mDivider;
        private TextView mTaskDesc;
        private TextView mTaskTitle;
        private ImageView mGoldIcon;
        /**
         * Public because onClick uses its visibility as the countdown-running flag.
         */
        public TextView timeTv;
        private TextView mTaskGoldCount;
        private TextView mCountdownTips;
        private View mRootLay;
        private int mItemPosition;

        private String mGold;
        private String mTaskId;
        private int mViewTime;
        private HomeTask.DataBean.ListBean mListBean;
        private SettingListener mHomeMainListener;

        private String mUrl;
        private int mStepCount;
        private String mTitle;
        private boolean isHasGotStepRed;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mButton = itemView.findViewById(R.id.button);
            mBtnTips = itemView.findViewById(R.id.button_tips);
            mBtnLay = itemView.findViewById(R.id.button_lay);
            mDivider = itemView.findViewById(R.id.divider);
            mTaskDesc = itemView.findViewById(R.id.detail_content);
            mTaskTitle = itemView.findViewById(R.id.title);
            mGoldIcon = itemView.findViewById(R.id.rewardIconIV);
            mCountdownTips = itemView.findViewById(R.id.count_down_view_tips);
            mTaskGoldCount = itemView.findViewById(R.id.taskGoldNumberTV);
            timeTv = itemView.findViewById(R.id.tv_time);
            mRootLay =  itemView.findViewById(R.id.root_lay);
            itemView.setOnClickListener(this);
        }

        private String getUrl(String uri) {
            if (TextUtils.isEmpty(uri))
                return "";

            String url = URLDecoder.decode(uri);
            if (TextUtils.isEmpty(url))
                return "";

            String[] list = url.split("&");
            if (list == null)
                return "";

            for (int i = 0; i < list.length; i++) {
                String item = list[i];
                if (!TextUtils.isEmpty(item) && item.startsWith("url=")) {
                    String str = item.substring(4);
                    return str;
                }
            }
            return "";
        }

        /**
         * Uses the shared presenter for the context, tags the video with the home position and no
         * gold callback, then shows it with the value 9000.
         */
        private void showRewardVideo(final Activity context) {
            final RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(context);
            presenter.setTaskInfo(GoldEvent.POSITION_HOME, "", "");
            presenter.setGoldCallback(null);
            presenter.showRewardVideo(9000, context);
        }

        @Override
        public void onClick(View view) {
            // Taps are ignored while the countdown text is visible, which the bind step sets only
            // for an active, unclaimed countdown.
            if (null == itemView) {
                return;
            }

            Context context = itemView.getContext();
            if (null == context || null == timeTv) {
                return;
            }

            if(timeTv.getVisibility() == View.VISIBLE){
                return;
            }

            if (DispatchUtils.isDispatchUrl(mUrl)) {
                String type = DispatchUtils.getType(mUrl);
                Logger.d("HomeTaskItemViewBinder", "-----" + type + "-----");
                // A dispatch URL with this app scheme launches the matching app when it is
                // installed; otherwise a reward video is shown.
                if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("openapp.jdmobile:")) {
                    boolean hasInstalled = AppLauncher.isPackageInstalled(context, "com.jingdong.app.mall");
                    if (hasInstalled) {
                        AppLauncher.openViewOrLaunch(context, "com.jingdong.app.mall", mUrl);
                        Logger.i("HomeTaskItemViewBinder", "JD mUrl = " + mUrl);
                    } else {
                        // Casting to Activity assumes the row was inflated with an Activity
                        // context.
                        showRewardVideo((Activity) context);
                        Logger.i("HomeTaskItemViewBinder", "is not install JD app");
                    }
                } else if ("rewardVideo".equals(type)) {
                    showRewardVideo((Activity) context);
                } else if ("indexGuideXcx".equals(type)) {
                    MiniProgramLauncher.launchMiniProgram();
                    EventBus.getDefault().post(new SynWeChatEvent(true));
                    //今日任务已领取时不再发送这种类型事件
                    if (null != itemView &&  !isHasGotStepRed) {
                        // The home gold event follows two seconds after the mini-program launch
                        // and is skipped once the step reward is taken.
                        itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GoldEvent event = new GoldEvent(true,"index_guideXcx",GoldEvent.POSITION_HOME,"");
                                EventBus.getDefault().post(event);
                            }
                        },2000);
                    }
                } else if(type.contains("liebaoXyx")){
                    //不做处理
                } else if (type.contains("appInstall")){
                    if(TextUtils.isEmpty(mUrl)) {
                        return;
                    }

                    // The toast does not stop the flow; the install URL is still opened below.
                    if(isHasGotStepRed) {
                        ToastUtils.postShortToast("任务已经领取");
                    }

                    // When the task has no reward gold, the first tap marks it claimed in both the
                    // bean and the holder so a later rebind keeps the claimed look.
                    if(null != mListBean && TextUtils.isEmpty(mListBean.getRewardGold())){
                        mListBean.setBtnContent("已领取");
                        mListBean.setHasGotStepRed(true);
                        isHasGotStepRed = true;
                        mButton.setText("已领取");
                        mButton.setBackgroundResource(R.drawable.task_btn_main_disable);
                    }

                    String url = getUrl(mUrl);
                    Logger.i("HomeTaskItemViewBinder", "url =" + url);
                    // Failures to parse or start the VIEW intent, such as when no app handles the
                    // URL, are caught and only printed.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }catch (Exception exception){
                        exception.printStackTrace();
                    }
                } else if("betSize".equals(type)) {
                    Intent intent = new Intent(context, GuessSizeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    // Any other dispatch type goes to DispatchActivity with the row's gold string
                    // and the home position.
                    DispatchActivity.startDispatchWithPosition(context, type, mGold, GoldEvent.POSITION_HOME);
                }
            } else if (!TextUtils.isEmpty(mUrl) && ((mUrl.startsWith("tbopen://"))
                    || mUrl.startsWith("tmall://") || mUrl.startsWith("taobao://") || mUrl.startsWith("m.taobao.com"))) {
                boolean hasInstalled = AppLauncher.isPackageInstalled(context, "com.taobao.taobao");
                if (hasInstalled) {
                    AppLauncher.openViewOrLaunch(context, "com.taobao.taobao", mUrl);
                    Logger.i("HomeTaskItemViewBinder", "taobao mUrl = " + mUrl);
                } else {
                    showRewardVideo((Activity) context);
                    Logger.i("HomeTaskItemViewBinder", "is not install taobao app");
                }
            } else if (!TextUtils.isEmpty(mUrl) && (mUrl.startsWith("http://") || mUrl.startsWith("https://")) && mUrl.endsWith(".apk")) {
                DownloadPresenter downloadPresenter = new DownloadPresenter((Activity) context);
                downloadPresenter.start(mUrl, new DownloadListener() {
                    @Override
                    public void downEnd() {
                        if (mButton != null && mListBean != null) {
                            mButton.setText(mListBean.getBtnContent());
                            mButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void downStart() {
                        if (mButton != null) {
                            mButton.setText("正在下载");
                            mButton.setEnabled(false);
                        }
                    }
                });
            } else {
                // All remaining URLs open in the in-app web view, along with the task's view time,
                // claimed flag and binder position.
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", mUrl);
                bundle.putString("Title", mTitle);
                bundle.putString("Task", "cashRed");
                bundle.putInt("ViewTime", mViewTime);
                bundle.putBoolean("HasGot", isHasGotStepRed);
                bundle.putInt("position", mItemPosition);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            // The listener is told about the task id after every branch that did not return early,
            // including the reward-video and web-view paths.
            if (mTaskId != null && !TextUtils.isEmpty(mTaskId) && mHomeMainListener != null) {
                mHomeMainListener.onAddGold(mTaskId);
                Logger.d("HomeTaskItemViewBinder", "--mTaskId = " + mTaskId);
            }
        }
    }
}

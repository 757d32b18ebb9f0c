/*
 * Binds a VideoTaskInfo entry in a multitype RecyclerView list to a reward-video task row with a
 * title, tips, a progress bar, "done/total" text and an action button. onBindViewHolder copies the
 * task id, a cooldown flag and the status from the item into the ViewHolder and styles the button
 * to match. Later, the holder's click handler reads those same fields to choose what a tap does:
 * show a cooldown toast, start a reward video through RewardVideoPresenter, open WithDrawActivity,
 * or show a finished-for-today toast. A row therefore only acts on the data of its most recent
 * bind.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeRewardVideoTaskEvent;
import com.garrilix.yundong.Bean.VideoTaskInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.WithDrawActivity;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TimeFormatUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;

import com.drakeet.multitype.ItemViewBinder;

/**
 * 观看激励视频得奖励
 */
public class VideoTaskItemViewBinder extends ItemViewBinder<VideoTaskInfo, VideoTaskItemViewBinder.ViewHolder> {

    /**
     * Caches the row's views along with the per-row state that onClick needs, and makes the whole
     * row the click target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mVideoAdLay;
        private TextView mTitleTv;
        private TextView mTips;
        private TextView mDesTv;
        private TextView mRewardTv;
        private ProgressBar mProgressBar;

        /**
         * These three fields are written only by onBindViewHolder. Before the first bind they hold
         * false, 0 and null, so a tap falls through to the finished-for-today toast.
         */
        private boolean isCountDown; //激励视频是否在冷却中
        private int mStatus;
        private String mTaskId;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mVideoAdLay = itemView.findViewById(R.id.videoAdLay);
            mTitleTv = itemView.findViewById(R.id.titleTv);
            mDesTv = itemView.findViewById(R.id.desTv);
            mTips = itemView.findViewById(R.id.tips);
            mRewardTv = itemView.findViewById(R.id.button);
            mProgressBar = itemView.findViewById(R.id.progress);
            itemView.setOnClickListener(this);
        }

        private void showVideoAd(Context context) {
            Logger.error("VideoTaskItemViewBinder", "--showVideoAd--调用激励视频");
            // This is a rate gate: when ClickIntervalUtils refuses, the method returns without
            // showing a video.
            if (!ClickIntervalUtils.allowRewardVideoActivationD()) {
                return;
            }
            // The cast requires the row's context to be an Activity.
            Activity activity = (Activity) context;
            RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(activity);
            // The request is tagged with the flow-reward position and the task id from the last
            // bind, with an empty third argument.
            presenter.setTaskInfo(HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, mTaskId, "");
            presenter.setGoldCallback(null);
            presenter.showRewardVideo(12000, activity);
        }

        @Override
        public void onClick(View v) {
            if (null == itemView) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }
            // Cooldown is checked before status, so while it is set no status branch runs.
            if (isCountDown) {
                ToastUtils.postToastWithDuration("视频冷却中，请稍后再来", 5000);
            } else {
                if (mStatus == 1) {
                    //去完成
                    showVideoAd(context);
                } else if (mStatus == 2) {
                    //去提现
                    Intent intent = new Intent(context, WithDrawActivity.class);
                    // The new-task flag is what lets startActivity work when the context is not an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    ToastUtils.postShortToast("今天任务已经完成，明日再来");
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.video_task_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoTaskInfo item) {
        // On a null item or null data the method returns early, and a recycled holder keeps the
        // texts and state from its previous bind.
        if (null == item || null == item.getData()) {
            return;
        }
        holder.mTaskId = item.getData().getRand_str();
        String money = item.getData().getMoney();
        // When money is non-empty, the title is fixed and the tips come from an HTML string
        // resource formatted with the video total and the money. For example, a total of 5 and
        // money "0.3" fill the two placeholders.
        if (TextUtils.isEmpty(money)) { //如果金额为空就不是提现相关数据
            holder.mTitleTv.setText(item.getData().getTitle());
            holder.mTips.setText(item.getData().getDescribe());
        } else {
            Context context = holder.itemView.getContext();
            if (context != null) {
                holder.mTitleTv.setText("天天提现");
                holder.mTips.setText(Html.fromHtml(context.getString(R.string.video_task_tips, "" + item.getData().getVideo_total(), money)));
            }
        }


        int maxProgress = item.getData().getVideo_total();
        int currentProgress = item.getData().getVideo_num();
        // The bar is updated only for a positive total with current not above it. For example, 6
        // of 5 leaves the bar unchanged while the text below still reads "6/5".
        if (maxProgress > 0 && currentProgress <= maxProgress) {
            holder.mProgressBar.setMax(maxProgress);
            holder.mProgressBar.setProgress(currentProgress);
        }
        holder.mDesTv.setText(currentProgress + "/" + maxProgress);

        int remainTime = item.getData().getRemain_time();

        // Only values above 1 count as cooldown. The button then shows formatDuration of the value
        // times 1000, so 90 is passed as 90000. At 1 or below, it shows btn_name.
        if (remainTime > 1) {
            holder.isCountDown = true;
            holder.mRewardTv.setTextSize(14);
            holder.mRewardTv.setText(TimeFormatUtil.formatDuration(remainTime * 1000));
        } else {
            holder.isCountDown = false;
            holder.mRewardTv.setTextSize(14);
            holder.mRewardTv.setText(item.getData().getBtn_name());
        }
        holder.mStatus = item.getData().getStatus();
        // Status 1 gets the video button image. Status 2 and every other status share the disabled
        // drawable, with white text and horizontal padding of 2.
        if (holder.mStatus == 1) { //status = 1去完成
            holder.mRewardTv.setBackgroundResource(R.mipmap.video_task_btn);
        } else if (holder.mStatus == 2) { //status = 2去提现
            holder.mRewardTv.setPadding(2, 0, 2, 0);
            holder.mRewardTv.setTextColor(Color.parseColor("#ffffff"));
            holder.mRewardTv.setBackgroundResource(R.drawable.task_btn_main_disable);
        } else { //其他：今天任务完成
            holder.mRewardTv.setPadding(2, 0, 2, 0);
            holder.mRewardTv.setTextColor(Color.parseColor("#ffffff"));
            holder.mRewardTv.setBackgroundResource(R.drawable.task_btn_main_disable);
        }
        // Logs the values that drove the progress bar and the cooldown.
        Logger.error("VideoTaskItemViewBinder", "maxProgress = " + maxProgress + " currentProgress = " + currentProgress + " remainTime = " + remainTime);
    }


}

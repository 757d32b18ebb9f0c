/*
 * A standalone FrameLayout version of the reward-video task card, filled by calling
 * setVideoTaskInfo rather than by a list binder. setVideoTaskInfo stores the task id, the cooldown
 * flag and the status in fields that onClick reads later. A tap on the inner ad layout shows a
 * cooldown toast, starts a reward video for status 1, shows a toast for status 2, or otherwise
 * shows a finished-for-today toast. Unlike the list row, this version treats a remaining time of 1
 * as cooldown, always uses the plain description for the tips, and uses its own throttle and
 * presenter argument.
 */
package com.garrilix.yundong.home.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrilix.yundong.Bean.HomeRewardVideoTaskEvent;
import com.garrilix.yundong.Bean.VideoTaskInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TimeFormatUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;

public class VideoTaskView extends FrameLayout implements View.OnClickListener {

    private LinearLayout mVideoAdLay;
    private TextView mTitleTv;
    private TextView mTips;
    private TextView mDesTv;
    private TextView mRewardTv;
    private ProgressBar mProgressBar;

    private boolean isCountDown; //激励视频是否在冷却中
    private int mStatus;
    private String mTaskId;
    /**
     * The constructor's context is kept here for onClick, which passes it to showVideoAd.
     */
    private Context mContext;

    /**
     * This is the constructor used for XML inflation; it delegates with a default style attribute
     * of 0.
     */
    public VideoTaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated without a parent and then added as this frame's only child.
        View rootView = View.inflate(context, R.layout.video_task_tx_view, null);
        mVideoAdLay = rootView.findViewById(R.id.videoAdLay);
        mTitleTv = rootView.findViewById(R.id.titleTv);
        mTips = rootView.findViewById(R.id.tips);
        mDesTv = rootView.findViewById(R.id.desTv);
        mRewardTv = rootView.findViewById(R.id.button);
        mProgressBar = rootView.findViewById(R.id.progress);
        addView(rootView);
        // Only the inner ad layout takes taps, not the whole frame.
        mVideoAdLay.setOnClickListener(this);
    }

    private void showVideoAd(Context context) {
        Logger.error("VideoTaskItemViewBinder", "--showVideoAd--调用激励视频");
        if (context == null) {
            return;
        }
        // This uses a different gate (E) from the list row's gate (D).
        if (!ClickIntervalUtils.allowRewardVideoActivationE()) {
            return;
        }
        Activity activity = (Activity) context;
        RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(activity);
        presenter.setTaskInfo(HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, mTaskId, "");
        presenter.setGoldCallback(null);
        // The presenter gets 13000 here, where the list row passes 12000.
        presenter.showRewardVideo(13000, activity);
    }

    @Override
    public void onClick(View v) {
        // Before any setVideoTaskInfo call the status is 0, so a tap shows the finished-for-today
        // toast.
        if (isCountDown) {
            ToastUtils.postToastWithDuration("视频冷却中，请稍后再来", 5000);
        } else {
            if (mStatus == 1) {
                //去完成
                showVideoAd(mContext);
            } else if (mStatus == 2) {
                //去提现
                ToastUtils.postShortToast("去提现");
            } else {
                ToastUtils.postShortToast("今天任务已经完成，明日再来");
            }
        }
    }

    public void setVideoTaskInfo(VideoTaskInfo item) {
        if (item == null || item.getData() == null) {
            return;
        }
        Context context = getContext();
        // Updates are skipped while the host Activity is finishing or destroyed. Contexts that are
        // not an Activity skip this check and proceed.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        mTaskId = item.getData().getRand_str();
        String money = item.getData().getMoney();
        if (TextUtils.isEmpty(money)) { //如果金额为空就不是提现相关数据
            mTitleTv.setText(item.getData().getTitle());
            mTips.setText(item.getData().getDescribe());
        } else {
            // Both branches use the plain description for the tips; with money present, only the
            // title changes.
            if (context != null) {
                mTitleTv.setText("天天提现");
                mTips.setText(item.getData().getDescribe());
            }
        }

        int maxProgress = item.getData().getVideo_total();
        int currentProgress = item.getData().getVideo_num();
        // This is the same guard as the list row: the bar stays unchanged for a zero total or when
        // the count is over the total.
        if (maxProgress > 0 && currentProgress <= maxProgress) {
            mProgressBar.setMax(maxProgress);
            mProgressBar.setProgress(currentProgress);
        }
        mDesTv.setText(currentProgress + "/" + maxProgress);

        int remainTime = item.getData().getRemain_time();
        // Here 1 already counts as cooldown, so a remaining time of 1 shows a countdown built from
        // 1000.
        if (remainTime >= 1) {
            isCountDown = true;
            mRewardTv.setTextSize(14);
            mRewardTv.setText(TimeFormatUtil.formatDuration(remainTime * 1000));
        } else {
            isCountDown = false;
            mRewardTv.setTextSize(14);
            mRewardTv.setText(item.getData().getBtn_name());
        }

        // Only the background changes by status here; padding and text color are left as the
        // layout sets them.
        mStatus = item.getData().getStatus();
        if (mStatus == 1) { //status = 1去完成
            mRewardTv.setBackgroundResource(R.mipmap.qd_btn_qwc_video);
        } else if (mStatus == 2) { //status = 2去提现
            mRewardTv.setBackgroundResource(R.drawable.task_btn_main_disable);
        } else { //其他：今天任务完成
            mRewardTv.setBackgroundResource(R.drawable.task_btn_main_disable);
        }

    }
}

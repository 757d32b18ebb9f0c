/*
 * Binds one task or ad banner row in a multitype RecyclerView list and routes taps on it to the
 * right destination. onBindViewHolder copies the BannerAdInfo fields into the holder and sets up
 * the row, choosing between a countdown display and an action button. For two task names it also
 * stores the item's times count in Hawk. The holder keeps copies of the url, title, task id, view
 * time and claim state, and onClick reads them later to pick a branch, either by the task name
 * DispatchUtils extracts or by the url's scheme or suffix. After most branches, a non-empty task
 * id is reported to the SettingListener through onAddGold.
 */
package com.garrilix.yundong.wifi.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.garrilix.yundong.Bean.BannerAdInfo;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.SynWeChatEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.AppLauncher;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.MiniProgramLauncher;
import com.garrilix.yundong.Utils.TimeFormatUtil;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.listener.DownloadListener;
import com.garrilix.yundong.listener.SettingListener;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;

import java.net.URLDecoder;

import com.drakeet.multitype.ItemViewBinder;

public class BannerAdViewBinder extends ItemViewBinder<BannerAdInfo, BannerAdViewBinder.BannerAdViewHolder> {

    /**
     * Copied into every holder on bind. It is one binder-wide value, not the adapter position of
     * each row, so every row gets whatever was last assigned here.
     */
    public int position;
    /**
     * Handed to every holder on bind. When it is null, onClick skips the onAddGold report.
     */
    public SettingListener listener;

    @Override
    public void onBindViewHolder(@NonNull BannerAdViewHolder holder, @NonNull BannerAdInfo mBannerAdInfo) {
        // A null item returns early, so a recycled holder keeps showing the previous row's
        // content.
        if (mBannerAdInfo == null) {
            return;
        }
        // The item's times count is saved to Hawk under a key chosen by task name. Every bind
        // overwrites the stored value, so the last such row bound wins.
        if ("tencentDownload".equals(DispatchUtils.getTaskName(mBannerAdInfo.getUrl()))) {
            Hawk.put("key_sdk_app_times", mBannerAdInfo.getTimes());
        }
        if ("tencentVideo".equals(DispatchUtils.getTaskName(mBannerAdInfo.getUrl()))) {
            Hawk.put("key_sdk_video_times", mBannerAdInfo.getTimes());
        }
        // These holder fields must be refreshed on every bind because holders are recycled.
        // onClick reads only these copies, so a stale value would send a tap to the wrong task.
        holder.setPosition(position);
        holder.setListener(listener);
        holder.setBannerAdInfo(mBannerAdInfo);
        holder.setTaskId(mBannerAdInfo.getTask_id());
        holder.setViewTime(mBannerAdInfo.getViewTime());
        // A null or empty reward is stored as "0", so the dispatch in onClick never receives an
        // empty string.
        holder.setRewardGold(TextUtils.isEmpty(mBannerAdInfo.getRewardGold()) ? "0" : mBannerAdInfo.getRewardGold());
        holder.setUrl(mBannerAdInfo.getUrl());
        holder.setTitle(mBannerAdInfo.getTitle());
        holder.setHasGot(mBannerAdInfo.isHasGot());
        String iconUrl = mBannerAdInfo.getIcon();
        // Icon urls ending in .gif load as animated GIFs with the decoded resource cached. A null
        // icon url takes the plain load path.
        if (iconUrl != null && iconUrl.endsWith(".gif")) {
            Logger.error("iconUrl", "gif iconUrl = " + iconUrl);
            com.bumptech.glide.Glide.with(AppApplication.getContext()).
                    asGif().format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.RESOURCE).load(mBannerAdInfo.getIcon())
                    .into(holder.getIconView());
        } else {
            com.bumptech.glide.Glide.with(AppApplication.getContext()).load(mBannerAdInfo.getIcon()).into(holder.getIconView());
        }
        holder.getTitleView().setText(mBannerAdInfo.getTitle());
        holder.getDetailContentView().setText(mBannerAdInfo.getContent());
        holder.getButtonView().setText(mBannerAdInfo.getBtnContent());
        // The reward badge shows only for a non-empty value other than "0". Otherwise the text is
        // cleared and the icon hidden, so a recycled row does not keep the previous row's reward.
        if (!TextUtils.isEmpty(mBannerAdInfo.getRewardGold()) && !"0".equals(mBannerAdInfo.getRewardGold())) {
            holder.getRewardIconView().setVisibility(View.VISIBLE);
            holder.getRewardGoldView().setText(mBannerAdInfo.getRewardGold());
            Glide.with(holder.itemView.getContext()).load(mBannerAdInfo.getRewardIcon()).into(holder.getRewardIconView());
        } else {
            holder.getRewardGoldView().setText("");
            holder.getRewardIconView().setVisibility(View.GONE);
        }
        holder.getDividerView().setVisibility(View.GONE);
        // Zero in either times or maxTimes means there is no limit. The button gets the claimed
        // label and disabled background when the limit is reached (for example times 3 and
        // maxTimes 3), or below the limit when hasGot is true.
        if ((mBannerAdInfo.getTimes() == 0 || mBannerAdInfo.getMaxTimes() == 0) || (mBannerAdInfo.getTimes() < mBannerAdInfo.getMaxTimes())) {
            if (mBannerAdInfo.isHasGot()) {
                holder.getTimeView().setVisibility(View.GONE);
                holder.getCountDownTipsView().setVisibility(View.GONE);
                holder.getButtonLayout().setVisibility(View.VISIBLE);
                holder.getButtonView().setText("已领取");
                holder.getButtonView().setBackgroundResource(R.drawable.task_btn_main_disable);
            } else {
                holder.getButtonView().setBackgroundResource(R.drawable.selector_main_app_task);
            }
        } else {
            holder.getTimeView().setVisibility(View.GONE);
            holder.getCountDownTipsView().setVisibility(View.GONE);
            holder.getButtonLayout().setVisibility(View.VISIBLE);
            holder.getButtonView().setText("已领取");
            holder.getButtonView().setBackgroundResource(R.drawable.task_btn_main_disable);
        }

        // A positive countdown on an unclaimed item overrides the visibility set above: the timer
        // and tip show and the button layout hides. The countdown is multiplied by 1000 before
        // formatting, for example 90 becomes 90000.
        if (mBannerAdInfo.getCountdown() > 0 && !mBannerAdInfo.isHasGot()) {
            holder.getTimeView().setVisibility(View.VISIBLE);
            holder.getCountDownTipsView().setVisibility(View.VISIBLE);
            holder.getButtonLayout().setVisibility(View.GONE);
            CharSequence countdownStr = TimeFormatUtil.formatDuration(mBannerAdInfo.getCountdown() * 1000);
            holder.getTimeView().setText(countdownStr);
        } else {
            holder.getButtonLayout().setVisibility(View.VISIBLE);
            holder.getTimeView().setVisibility(View.GONE);
            holder.getCountDownTipsView().setVisibility(View.GONE);
        }


        // When both counts are zero, the button is forced back and the timer hidden, even if a
        // countdown was shown above. For example, times 0, maxTimes 0 and countdown 30 end with
        // the button visible and taps allowed.
        if (mBannerAdInfo.getTimes() == 0 && mBannerAdInfo.getMaxTimes() == 0) {
            holder.getTimeView().setVisibility(View.GONE);
            holder.getCountDownTipsView().setVisibility(View.GONE);
            holder.getButtonLayout().setVisibility(View.VISIBLE);
        }
        holder.getButtonTipsView().setVisibility(View.GONE);
    }

    @Override
    @NonNull
    public BannerAdViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false because RecyclerView attaches the row
        // itself.
        View view = inflater.inflate(R.layout.wifi_task_banner_layout, parent, false);
        BannerAdViewHolder bannerAdViewHolder = new BannerAdViewHolder(view);
        return bannerAdViewHolder;
    }

    /**
     * Holds the row's views plus copies of the bound item's fields, and acts as the click listener
     * for the whole row.
     */
    public static class BannerAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iconView;
        public TextView buttonView;
        public TextView buttonTipsView;
        public LinearLayout buttonLayout;
        public View dividerView;
        public TextView titleView;
        public TextView detailContentView;
        public TextView rewardGoldView;
        public TextView countDownTipsView;
        public ImageView rewardIconView;
        public TextView timeView;
        public int position;
        public String url;
        public String taskId;
        /**
         * The same object the binder received, so onClick can change the item itself, not only the
         * row.
         */
        public BannerAdInfo mBannerAdInfo;
        public SettingListener listener;
        /**
         * Set on bind, and also set to true inside onClick for appInstall tasks with no reward, so
         * a second tap sees the claimed state before the next rebind.
         */
        public boolean hasGot;
        public String rewardGold;
        public int viewTime;
        public String title;

        public BannerAdViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            buttonView = itemView.findViewById(R.id.button);
            buttonTipsView = itemView.findViewById(R.id.button_tips);
            buttonLayout = itemView.findViewById(R.id.button_lay);
            dividerView = itemView.findViewById(R.id.divider);
            detailContentView = itemView.findViewById(R.id.detail_content);
            titleView = itemView.findViewById(R.id.title);
            rewardIconView = itemView.findViewById(R.id.rewardIconIV);
            countDownTipsView = itemView.findViewById(R.id.count_down_view_tips);
            rewardGoldView = itemView.findViewById(R.id.taskGoldNumberTV);
            timeView = itemView.findViewById(R.id.tv_time);
            // The entire row is clickable, not just the button, so a tap anywhere runs onClick.
            itemView.setOnClickListener(this);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public void setListener(SettingListener listener) {
            this.listener = listener;

        }

        public TextView getDetailContentView() {
            return detailContentView;
        }

        public TextView getButtonView() {
            return buttonView;
        }

        public TextView getRewardGoldView() {
            return rewardGoldView;
        }

        public ImageView getRewardIconView() {
            return rewardIconView;
        }

        public View getDividerView() {
            return dividerView;
        }

        public TextView getCountDownTipsView() {
            return countDownTipsView;
        }

        public LinearLayout getButtonLayout() {
            return buttonLayout;
        }

        public TextView getButtonTipsView() {
            return buttonTipsView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public BannerAdInfo setBannerAdInfo(BannerAdInfo bannerAdInfo) {
            mBannerAdInfo = bannerAdInfo;
            return mBannerAdInfo;
        }

        public void setTaskId(String mTaskId) {
            taskId = mTaskId;
        }

        public void setViewTime(int mViewTime) {
            viewTime = mViewTime;
        }

        public void setRewardGold(String mRewardGold) {
            rewardGold = mRewardGold;
        }

        public void setUrl(String mUrl) {
            this.url = mUrl;
        }

        public void setTitle(String mTitle) {
            this.title = mTitle;
        }

        public void setHasGot(boolean hasGot) {
            this.hasGot = hasGot;
        }

        public ImageView getIconView() {
            return iconView;
        }

        // Returns the value of the "url=" parameter of the decoded string, or "" if there is none.
        public final String getUrl(String url) {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            // The whole string is decoded before splitting, so encoded ampersands become
            // separators too. For example, "a=1%26url%3Dx" decodes to "a=1&url=x", which yields
            // "x".
            String newUrl = URLDecoder.decode(url);
            if (TextUtils.isEmpty(newUrl)) {
                return "";
            }

            String[] params = newUrl.split("&");
            if (params == null) {
                return "";
            }
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                if (TextUtils.isEmpty(param)) {
                    continue;
                }
                // Only the first url= parameter is returned, cut off at the next ampersand. It is
                // not decoded a second time.
                if (param.startsWith("url=")) {
                    param = param.substring(4);
                    return param;
                }
            }

            return "";
        }

        @Override
        public void onClick(View v) {
            if (itemView == null) {
                return;
            }

            Context mContext = itemView.getContext();

            // Taps are ignored while the countdown timer is visible, so a task cannot start before
            // its timer runs out. A missing timeView also blocks every tap.
            if (mContext == null || timeView == null || timeView.getVisibility() == View.VISIBLE) {
                return;
            }

            // Urls that DispatchUtils marks as virtual are routed by task name. All other urls are
            // routed by scheme or suffix below, with the web view as the fallback.
            if (DispatchUtils.isVirtual(url)) {
                String type = DispatchUtils.getTaskName(url);
                Logger.debug("HomeTaskItemViewBinder","-----" + type + "-----");
                // The scheme is checked before the task name, so this url opens the matching app
                // whatever its type is. If that package is not installed, a reward video is shown
                // instead.
                if (!TextUtils.isEmpty(url) && url.startsWith("openapp.jdmobile:")) {
                    if (AppLauncher.isPackageInstalled(mContext, "com.jingdong.app.mall")) {
                        AppLauncher.openViewOrLaunch(mContext, "com.jingdong.app.mall", url);
                        Logger.error("HomeTaskItemViewBinder", "JD mUrl = " + url);
                    } else {
                        // Assumes the row's context is an Activity, as do the other casts in this
                        // method.
                        showRewardVideo((Activity) mContext);
                        Logger.error("HomeTaskItemViewBinder", "is not install JD app");
                    }
                } else if ("rewardVideo".equals(type)) {
                    showRewardVideo((Activity) mContext);
                } else if ("indexGuideXcx".equals(type)) {
                    // The launch and the sync event happen on every tap. The gold event is posted
                    // only when the task is not yet claimed, 2000 ms later, based on hasGot at the
                    // moment of the tap.
                    MiniProgramLauncher.launchMiniProgram();
                    EventBus.getDefault().post(new SynWeChatEvent(true));
                    if (itemView != null && !hasGot) {
                        itemView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GoldEvent goldEvent = new GoldEvent(
                                        true, "index_guideXcx", GoldEvent.POSITION_HOME, ""
                                );
                                EventBus.getDefault().post(goldEvent);
                            }
                        }, 2000);
                    }
                } else if (type.contains("liebaoXyx")) {
                    // liebaoXyx tasks do nothing on click
                } else if (type.contains("appInstall")) {
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    // The toast only informs the user; the launch below still runs for a task that
                    // was already claimed.
                    if (hasGot) {
                        ToastUtils.postShortToast("任务已经领取");
                    }
                    // When the item has no reward value, both the item and the row are marked
                    // claimed at once, so later binds also show the disabled button.
                    if (mBannerAdInfo != null && TextUtils.isEmpty(mBannerAdInfo.getRewardGold())) {
                        mBannerAdInfo.setBtnContent("已领取");
                        mBannerAdInfo.setHasGot(true);
                        hasGot = true;
                        buttonView.setText("已领取");
                        buttonView.setBackgroundResource(R.drawable.task_btn_main_disable);
                    }
                    // The launch target comes from the url= parameter. If there is none, an empty
                    // Uri is started, and any exception from startActivity is caught and printed.
                    String realUrl = getUrl(url);
                    Logger.error("HomeTaskItemViewBinder", "url =" + realUrl);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(realUrl);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("betSize".equals(type)) {
                    Intent intent = new Intent(mContext, GuessSizeActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the context is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    // Any other virtual task name goes to DispatchActivity along with the reward
                    // value copied on bind, which is "0" when the item had none.
                    DispatchActivity.startDispatchWithPosition(mContext, type, rewardGold, GoldEvent.POSITION_HOME);
                }
            } else if (!TextUtils.isEmpty(url) && (url.startsWith("tbopen://")
                    || url.startsWith("tmall://") || url.startsWith("taobao://")
                    || url.startsWith("m.taobao.com"))) {
                // These store schemes open the matching installed app, and fall back to a reward
                // video when it is missing.
                if (AppLauncher.isPackageInstalled(mContext, "com.taobao.taobao")) {
                    AppLauncher.openViewOrLaunch(mContext, "com.taobao.taobao", url);
                    Logger.error("HomeTaskItemViewBinder", "taobao mUrl = " + url);
                } else {
                    showRewardVideo((Activity) mContext);
                    Logger.error("HomeTaskItemViewBinder", "is not install taobao app");
                }
            } else if (!TextUtils.isEmpty(url) && (url.startsWith("http://")
                    || url.startsWith("https://")) && url.endsWith(".apk")) {
                // An http or https link ending in .apk is downloaded rather than opened.
                DownloadPresenter presenter = new DownloadPresenter((Activity) mContext);
                presenter.start(url, new DownloadListener() {
                    @Override
                    public void downEnd() {
                        // On completion the button text returns to the item's own button text,
                        // which may differ from the text first bound if onClick changed it.
                        if (getButtonView() != null && getBannerAdInfo() != null) {
                            getButtonView().setText(getBannerAdInfo().getBtnContent());
                            getButtonView().setEnabled(true);
                        }
                    }

                    @Override
                    public void downStart() {
                        if (getButtonView() != null) {
                            // The button is disabled for the length of the download, so repeated
                            // taps on it do nothing.
                            getButtonView().setText("正在下载");
                            getButtonView().setEnabled(false);
                        }
                    }
                });
            } else {
                // Everything else opens in the web view activity with the url, title, view time,
                // claim state and the binder-wide position under these keys.
                Intent intent = new Intent(mContext, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", url);
                bundle.putString("Title", title);
                bundle.putString("Task", "H5AD");
                bundle.putInt("ViewTime", viewTime);
                bundle.putBoolean("HasGot", hasGot);
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

            // Runs after every branch that does not return early, including the branch that does
            // nothing, so the listener hears about the task id on almost every accepted tap.
            if (taskId != null && !TextUtils.isEmpty(taskId) && listener != null) {
                listener.onAddGold(taskId);
                Logger.debug("HomeTaskItemViewBinder", "--mTaskId = " + taskId);
            }
        }

        private BannerAdInfo getBannerAdInfo() {
            return mBannerAdInfo;
        }

        /**
         * Sets up the shared presenter for the home position with empty task fields and no gold
         * callback, then shows the video with the value 9000 passed through.
         */
        public final void showRewardVideo(Activity activity) {
            RewardVideoPresenter presenter = RewardVideoPresenter.getInstance(activity);
            presenter.setTaskInfo(GoldEvent.POSITION_HOME, "", "");
            presenter.setGoldCallback(null);
            presenter.showRewardVideo(9000, activity);
        }
    }
}

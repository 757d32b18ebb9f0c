/*
 * Renders an app-usage reward task row whose content depends on whether the app holds usage-stats
 * permission. With permission, onBindViewHolder turns unclaimed minutes into a coin amount and
 * writes that amount and the new used-time total back into the bound task object. Without it, the
 * row shows the server's gold figure or a prompt to grant access. The holder keeps the bound
 * object and the binder's listener. Its button click hands that object, a new placeholder task or
 * null to AppRewardListener.useAppReward, then reports a click event.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.yundong.Bean.HomeMainAppTaskInfo;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.DeviceInfoUtil;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.NumberFormatUtil;
import com.garrilix.yundong.View.RoundedImageView;
import com.garrilix.yundong.listener.AppRewardListener;

import com.drakeet.multitype.ItemViewBinder;

public class HomeFlowAppTaskItemViewBinder extends ItemViewBinder<HomeMainAppTaskInfo, HomeFlowAppTaskItemViewBinder.ViewHolder> {
    private AppRewardListener mListener;

    public HomeFlowAppTaskItemViewBinder(AppRewardListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_flow_task_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeMainAppTaskInfo listBean) {
        holder.listBean = listBean;
        holder.mListener = mListener;

        // The same permission check runs again in onClick, so the object sent to the listener
        // matches the branch chosen here as long as the permission has not changed in between.
        if (DeviceInfoUtil.hasUsageStatsPermission(holder.itemView.getContext())) {
            Glide.with(holder.itemView.getContext()).load(listBean.getAppIcon()).into(holder.mIcon);
            holder.mTitle.setText(listBean.getName());
            holder.mTitleDesTv.setText("使用" + listBean.getmUsedTime() + "分钟");
            holder.mButton.setBackground(holder.itemView.getContext().getDrawable(R.drawable.selector_main_app_task));
            if (!TextUtils.isEmpty(listBean.getTotal_gold())) {
                holder.mDetailContent.setText("已兑" + listBean.getTotal_gold() + "金币");
            } else {
                holder.mDetailContent.setText("已兑0金币");
            }

            // 使用时长
            int mUsedTime = listBean.getmUsedTime() - listBean.getAlreadyUsedTime();
            double limitUseTime = listBean.getAppMaxTime() - listBean.getCountUseAppTime();

            if (mUsedTime >= limitUseTime) {
                mUsedTime = (int) limitUseTime;
            }

            // Zero gold per unit or zero maximum time marks the task as finished and disables the
            // button.
            if (listBean.getAppSecondGold() != 0 && listBean.getAppMaxTime() != 0) {
                // 金币的展示逻辑
                if ((mUsedTime < 1 || mUsedTime < listBean.getAppMiniTime())
                        && !TextUtils.isEmpty(listBean.getLast_gold()) ) {
                    holder.mButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    holder.mButton.setEnabled(false);
                    holder.mButton.setText("已兑"+listBean.getLast_gold());
                    holder.mDetailContent.setText("积累时长还可以继续兑换金币哦");
                } else {
                    // 显示积攒的金币
                    double mUseAppRewardGold = mUsedTime * listBean.getAppSecondGold();
                    // With 10 minutes at 0.5 gold each the reward is 5.0. holder.listBean is the
                    // same object as listBean, so the reward and the new used total (10 + 10 = 20
                    // in the example above) are stored on the item that the click hands to the
                    // listener.
                    holder.listBean.setUseAppRewardGold(NumberFormatUtil.formatTwoDecimals(mUseAppRewardGold));
                    // 设置已使用时长
                    holder.listBean.setmUsedTime(mUsedTime + listBean.getAlreadyUsedTime());

                    holder.mButton.setEnabled(true);
                    holder.mButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_gold,0,0,0);
                    holder.mButton.setText("+" + NumberFormatUtil.formatTwoDecimals(mUseAppRewardGold));
                }
            } else {
                holder.mButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                holder.mButton.setEnabled(false);
                holder.mButton.setText("已完成");
            }


        } else {

            Glide.with(holder.itemView.getContext()).load(listBean.getApp_icon()).into(holder.mIcon);
            holder.mTitle.setText(listBean.getName());
            holder.mTitleDesTv.setText(listBean.getTitle());
            // Without permission, a row not yet done and with a gold string other than "0" offers
            // that amount; otherwise it asks the user to grant permission.
            if (!listBean.isAlready() && !"0".equals(listBean.getGold())){

                String mUseAppRewardGold = listBean.getGold();

                // Stored so onClick can copy it into the placeholder task.
                holder.listBean.setUseAppRewardGold(mUseAppRewardGold);

                if (!TextUtils.isEmpty(listBean.getDescribe())) {
                    holder.mDetailContent.setText(Html.fromHtml(listBean.getDescribe()));
                } else {
                    holder.mDetailContent.setText("");
                }
                holder.mButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.home_icon_gold,0,0,0);
                holder.mButton.setBackground(holder.itemView.getContext().getDrawable(R.drawable.selector_main_app_task));
                holder.mButton.setText("+"+mUseAppRewardGold);

            } else {
                holder.mDetailContent.setText("此功能需要开启权限");
                holder.mButton.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                holder.mButton.setBackground(holder.itemView.getContext().getDrawable(R.drawable.bg_shape_light_blue_30));
                holder.mButton.setText("去授权");
            }

        }
    }

    /**
     * The binder assigns listBean and mListener on every bind, so a recycled holder clicks through
     * with the item it currently shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public HomeMainAppTaskInfo listBean;
        public AppRewardListener mListener;
        private RoundedImageView mIcon;
        private TextView mTitle;
        private TextView mDetailContent;
        private TextView mTitleDesTv;
        private Context mContext;
        private final TextView mButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mIcon = (RoundedImageView) itemView.findViewById(R.id.icon);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mDetailContent = (TextView) itemView.findViewById(R.id.detail_content);
            mTitleDesTv = (TextView) itemView.findViewById(R.id.titleDesTv);
            mButton = (TextView) itemView.findViewById(R.id.button);
            mButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listBean == null) {
                return;
            }

            if (v.getId() == R.id.button) {

                HomeMainAppTaskInfo homeMainAppTaskInfo = null;

                // With permission, the bound item, already updated by onBindViewHolder, goes to
                // the listener. Without it, a new task carrying only the reward, a fixed package
                // name and zero used time is sent, and an already-done item sends null.
                if (DeviceInfoUtil.hasUsageStatsPermission(mContext)) {
                    homeMainAppTaskInfo = listBean;
                } else {
                    if (!listBean.isAlready()) {
                        homeMainAppTaskInfo = new HomeMainAppTaskInfo();
                        homeMainAppTaskInfo.setUseAppRewardGold(listBean.getUseAppRewardGold());
                        homeMainAppTaskInfo.setmPackageName("com.garrilix.liuliang.shoucishouquanjiangli");
                        homeMainAppTaskInfo.setmUsedTime(0);
                    }
                }


                if (mListener != null) {
                    mListener.useAppReward(homeMainAppTaskInfo);
                }
            }
            // Reported for every click that passes the null check, including clicks where the
            // listener receives null.
            EventReporter.getInstance().reportEvent(v.getContext(), "count_click_yysc");
        }
    }
}

/*
 * Binds a HomeWifi list entry to a row of WiFi tools: safety check, speed test, signal check and
 * network diagnosis. Each tool opens its own activity when tapped. onBindViewHolder does nothing
 * with the item, so the row's content comes entirely from its layout. All behavior lives in the
 * ViewHolder's click handler, which switches on the id of the tapped view. Speed test and
 * diagnosis first check for a missing network connection and show a toast instead of opening.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeWifi;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.NetworkUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.wifi.activity.SpeedActivity;
import com.garrilix.yundong.wifi.activity.WifiDetectActivity;
import com.garrilix.yundong.wifi.activity.WifiNetActivity;
import com.garrilix.yundong.wifi.activity.WifiSignalActivity;
import com.mediamain.android.view.FoxWallView;

import com.drakeet.multitype.ItemViewBinder;

/**
 * 填充WIFI功能
 */
public class WifiViewBinder extends ItemViewBinder<HomeWifi, WifiViewBinder.ViewHolder> {

    /**
     * Looks up the row's views and attaches itself as the click listener to the four tool layouts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout mWifiSafe;
        private LinearLayout mNetSpeed;
        private LinearLayout mWifiSignal;
        private LinearLayout mAdLay;
        private FoxWallView mFoxWallView;
        private LinearLayout mWifiDiagnosis;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mWifiSafe = itemView.findViewById(R.id.wifi_safe);
            mNetSpeed = itemView.findViewById(R.id.wifi_cs);
            mWifiSignal = itemView.findViewById(R.id.wifi_signal);
            mAdLay = itemView.findViewById(R.id.ad_lay);
            mFoxWallView = itemView.findViewById(R.id.TMAw1);
            mWifiDiagnosis = itemView.findViewById(R.id.wifi_diagnosis);
            mWifiSafe.setOnClickListener(this);
            mNetSpeed.setOnClickListener(this);
            mWifiSignal.setOnClickListener(this);
            mWifiDiagnosis.setOnClickListener(this);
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
            // Dispatches on the tapped view's id. Any id other than the first three goes to the
            // signal check, which leaves the signal layout as the only registered view reaching
            // that branch.
            int i = v.getId();
            if (i == R.id.wifi_safe) { //WiFi安全
                Intent intent;
                intent = new Intent(context, WifiDetectActivity.class);
                // Every tool is started with the new-task flag, on top of the existing task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.error("WifiViewBinder", "安全检测");
            } else if (i == R.id.wifi_cs) { //网络测速
                // With no network, the method shows a toast and returns before building the
                // intent.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
                    ToastUtils.postShortToast("请先连接网络，再测速");
                    return;
                }
                Intent intent;
                intent = new Intent(context, SpeedActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.error("WifiViewBinder", "网络测试");
            } else if (i == R.id.wifi_diagnosis) { //网络诊断
                // Diagnosis gets the same no-network guard as the speed test, with its own
                // message.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {
                    ToastUtils.postShortToast("请先连接网络，再进行网络诊断");
                    return;
                }
                Intent intent;
                intent = new Intent(context, WifiNetActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.error("WifiViewBinder", "网络诊断");
            } else { //信号检测
                Intent intent;
                intent = new Intent(context, WifiSignalActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.error("WifiViewBinder", "信号检测");
            }

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against the parent without attaching it, as RecyclerView needs for its item
        // views.
        View view = inflater.inflate(R.layout.home_me_wifi_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Left empty on purpose: the row shows the same fixed tools for every HomeWifi item.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeWifi item) {

    }

}

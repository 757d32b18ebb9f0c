/*
 * Binds one network-check row: an icon, title and text, plus a status whose color depends on its
 * text, and a spinning loading icon until the item is marked as ended. Each holder builds its own
 * endless rotate animation in its constructor, and each bind either attaches that animation or
 * clears it and hides the icon.
 */
package com.garrilix.yundong.wifi.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.WifiNetBean;
import com.garrilix.yundong.R;

import com.drakeet.multitype.ItemViewBinder;

public class WifiNetViewBinder extends ItemViewBinder<WifiNetBean, WifiNetViewBinder.WifiNetViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull WifiNetViewHolder holder, @NonNull WifiNetBean item) {
        holder.getIconView().setImageResource(item.getIcon());
        holder.getTitleView().setText(item.getTitle());
        holder.getContentView().setText(item.getItemText());

        // Status text that contains the given marker is drawn green (#1AC047). Anything else,
        // including an empty or null status, is drawn red (#FF584A).
        if (!TextUtils.isEmpty(item.getItemStatus()) && item.getItemStatus().contains("正常")) {
            holder.getStatusView().setTextColor(Color.parseColor("#1AC047"));
        } else {
            holder.getStatusView().setTextColor(Color.parseColor("#FF584A"));
        }
        holder.getStatusView().setText(item.getItemStatus());

        // Both branches are needed because holders are recycled. An ended item clears the
        // animation, so a row that was spinning before stops.
        if (item.isEnd()) {
            holder.getLoadingView().clearAnimation();
            holder.getLoadingView().setVisibility(View.GONE);
        } else {
            holder.getLoadingView().setVisibility(View.VISIBLE);
            // The holder's own animation repeats without end, so it stops only through the
            // clearAnimation branch on a later bind.
            holder.getLoadingView().setAnimation(holder.getLoadingAnimation());
        }
    }

    @Override
    @NonNull
    public WifiNetViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_wifi_net, parent, false);
        return new WifiNetViewHolder(root);
    }

    public static class WifiNetViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView statusView;
        public ImageView loadingView;
        /**
         * Created once per holder and reused on every bind, so rebinding never builds a new
         * animation.
         */
        public RotateAnimation loadingAnimation;

        public WifiNetViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iconIv);
            titleView = itemView.findViewById(R.id.titleTv);
            contentView = itemView.findViewById(R.id.contentTv);
            statusView = itemView.findViewById(R.id.statusTv);
            itemView.findViewById(R.id.lineView);
            loadingView = itemView.findViewById(R.id.loadingIv);

            if (loadingAnimation == null) {
                // One full turn about the view's center (0.5 of its own width and height) every
                // 800 ms at constant speed, repeated without end and starting after 10 ms.
                loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                loadingAnimation.setInterpolator(lin);
                loadingAnimation.setDuration(800);
                loadingAnimation.setRepeatCount(Animation.INFINITE);
                loadingAnimation.setFillAfter(true);
                loadingAnimation.setStartOffset(10);
            }
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getStatusView() {
            return statusView;
        }

        public ImageView getLoadingView() {
            return loadingView;
        }

        public RotateAnimation getLoadingAnimation() {
            return loadingAnimation;
        }
    }
}

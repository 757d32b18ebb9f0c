/*
 * Renders one WiFi detection section as a RecyclerView row by rebuilding its child views on every
 * bind. The row holds a title line whose spinner turns while the section is unfinished, then one
 * detail line per item string. Detail lines either open WifiConnDeviceActivity with the section's
 * device list as JSON, or show status text in green with a safe icon or red with an unsafe icon.
 * Each holder builds one rotate animation in its constructor and reuses it on every bind.
 */
package com.garrilix.yundong.wifi.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garrilix.yundong.Bean.WifiDetectBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.wifi.activity.WifiConnDeviceActivity;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

public class WifiDetectViewBinder extends ItemViewBinder<WifiDetectBean, WifiDetectViewBinder.WifiDetectViewHolder> {
    @NonNull
    @Override
    public WifiDetectViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_wifi_detect, parent, false);
        WifiDetectViewHolder holder = new WifiDetectViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull WifiDetectViewHolder holder, @NonNull WifiDetectBean detectBean) {
        // All children are removed first because the holder may be recycled from a section with a
        // different item count; without this, rows from the last bind would remain.
        holder.itemLayout.removeAllViews();
        // Inflating with a null parent drops the layout's root size, so the 34dp height is set in
        // code below, as is the 44dp height of each detail line.
        FrameLayout titleLayout = (FrameLayout) LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_wifi_detect_title, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SpUtils.dp2px(holder.itemView.getContext(), 34));
        titleLayout.setLayoutParams(layoutParams);
        TextView titleTv = titleLayout.findViewById(R.id.titleTv);
        titleTv.setText(detectBean.getTitle());

        ImageView animationIv = titleLayout.findViewById(R.id.animationIv);
        // A finished section stops and hides the spinner; an unfinished one gets the holder's
        // animation.
        if (detectBean.isEnd()) {
            animationIv.clearAnimation();
            animationIv.setVisibility(View.GONE);
        }else {
            animationIv.setVisibility(View.VISIBLE);
            animationIv.setAnimation(holder.rotateAnimation);
        }
        holder.itemLayout.addView(titleLayout);
        List<String> items = detectBean.getItems();
        // A null or empty item list leaves only the title line.
        if (items != null && !items.isEmpty()) {
            for (String item : items) {
                FrameLayout v = (FrameLayout) LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.item_wifi_detect_detail, null);
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SpUtils.dp2px(holder.itemView.getContext(), 44));
                v.setLayoutParams(layoutParams1);
                TextView leftTextTv = v.findViewById(R.id.leftTextTv);
                TextView rightTextTv = v.findViewById(R.id.rightTextTv);
                // Item type 1 turns the right text into a blue outlined "view details" button with
                // no end icon.
                if (detectBean.getItemType() == 1) {
                    rightTextTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    rightTextTv.setText("查看详情");
                    rightTextTv.setTextColor(Color.parseColor("#2591FF"));
                    rightTextTv.setBackgroundResource(R.drawable.bg_shape_bule_line_4);
                    rightTextTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(holder.itemView.getContext(), WifiConnDeviceActivity.class);
                            // The device list is serialized when the button is clicked and passed
                            // as a JSON string under the key DeviceInfos, so it reflects the
                            // bean's contents at that moment.
                            intent.putExtra("DeviceInfos", new Gson().toJson(detectBean.getDeviceInfos()));
                            holder.itemView.getContext().startActivity(intent);
                        }
                    });
                }else {
                    rightTextTv.setBackgroundResource(0);
                    rightTextTv.setText(detectBean.getItemText());
                    // Any other type shows getItemText; status 0 is green with the safe icon, and
                    // every nonzero status is red with the unsafe icon.
                    if (detectBean.getItemStatus() == 0) {
                        rightTextTv.setTextColor(Color.parseColor("#3FC460"));
                        rightTextTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.wifi_safe_icon_safe,0);
                    }else {
                        rightTextTv.setTextColor(Color.parseColor("#FF584A"));
                        rightTextTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.wifi_safe_icon_unsafe,0);
                    }
                }
                leftTextTv.setText(item);
                holder.itemLayout.addView(v);
            }
        }
    }

    /**
     * Keeps the layout that each bind fills with rows, and the spinner animation used by every
     * bind of this holder.
     */
    public static class WifiDetectViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;

        public RotateAnimation rotateAnimation;
        public WifiDetectViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemViewLay);

            // The animation turns a full 360 degrees around the view's centre every 800 ms, at
            // constant speed, repeating without end and starting after 10 ms.
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(800);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(10);
            }

        }
    }
}

/*
 * Shows a fixed lottery row in the home feed and opens CircleLotteryActivity when its image is
 * tapped. The bound HomeLotteryTask is never read: the row's look comes from the layout alone and
 * the click target never changes, so onBindViewHolder has nothing to do.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeLotteryTask;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.RoundedImageView;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;

import com.drakeet.multitype.ItemViewBinder;

public class HomeLotteryItemViewBinder extends ItemViewBinder<HomeLotteryTask, HomeLotteryItemViewBinder.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_main_lottery_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeLotteryTask item) {
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Logger.error("HomeLotteryItemViewBinder", "onViewAttachedToWindow  ");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        // Only the base detach behaviour runs, since the image view has no animation to stop.
        super.onViewDetachedFromWindow(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private RoundedImageView mLotteryAnimation;
        private boolean isLoad;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLotteryAnimation = itemView.findViewById(R.id.lottery_animation_view);
            // The listener is on the image view itself, which is why onClick checks the view id
            // rather than any item type.
            mLotteryAnimation.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Both guards return before any Intent is built, so a tap with no context is dropped.
            if (itemView == null) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }
            // Only this view is given the listener, so in practice every tap passes this test.
            if (v.getId() == R.id.lottery_animation_view) {
                //打开幸运大转盘
                Intent intent = new Intent(context, CircleLotteryActivity.class);
                // NEW_TASK lets this start from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
}

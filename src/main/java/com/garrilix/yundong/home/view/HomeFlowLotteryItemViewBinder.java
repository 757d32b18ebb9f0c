/*
 * Binds a lottery entry in the home feed to a row that shows either a static image or a Lottie
 * animation, and turns a tap on that row into a screen launch or an event. The value of
 * HomeLotteryTask.getType() drives both halves. onBindViewHolder uses it to pick and load the
 * visible view. The ViewHolder keeps the bound task so its click handler can branch on the same
 * codes (9, 11, 3, 16). onViewDetachedFromWindow pauses a running animation when the row leaves
 * the window.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.garrilix.yundong.Bean.HomeLotteryTask;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.RoundedImageView;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.lottery.activity.CircleLotteryActivity;
import com.garrilix.yundong.lottery.activity.GuessIdiomActivity;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class HomeFlowLotteryItemViewBinder extends ItemViewBinder<HomeLotteryTask, HomeFlowLotteryItemViewBinder.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the root's layout params apply.
        return new ViewHolder(inflater.inflate(R.layout.home_main_flow_lottery_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeLotteryTask item) {
        // The task is stored before any branch, so a click always acts on the item most recently
        // bound to this holder, whatever its type.
        holder.lotteryTask = item;
        if (item.getType() == 9){
            holder.mLotteryAnimation.setVisibility(View.GONE);
            holder.taskImageIv.setVisibility(View.VISIBLE);
            // isLoad and loadType record the one-time setup done last, so it runs again when the
            // holder moves between type 9 and type 11.
            if(!holder.isLoad || holder.loadType != 9){
                holder.isLoad=true;
                holder.loadType=9;
                holder.taskImageIv.setBackgroundResource(R.mipmap.banner_xydzp);
            }
        }else if (item.getType() == 11){
            // Type 11 shows the animation, loading its JSON and image folder from assets and
            // starting playback only on first setup; later rebinds of the same type leave the
            // running animation alone.
            holder.mLotteryAnimation.setVisibility(View.VISIBLE);
            holder.taskImageIv.setVisibility(View.GONE);
            if(!holder.isLoad || holder.loadType != 11){
                holder.isLoad=true;
                holder.loadType=11;
                holder.mLotteryAnimation.setRenderMode(RenderMode.AUTOMATIC);
                holder.mLotteryAnimation.setImageAssetsFolder("idiom_anim_images");
                holder.mLotteryAnimation.setAnimation("idiom_anim.json");
                holder.mLotteryAnimation.playAnimation();
            }
        }else if (item.getType() == 3 || item.getType() == 16) {
            // Types 3 and 16 load the task data's image URL with Glide on every bind. Any other
            // type changes neither view, so the row keeps what its previous binding showed.
            holder.mLotteryAnimation.setVisibility(View.GONE);
            holder.taskImageIv.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(item.getData().getSrc()).into(holder.taskImageIv);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Logger.error("HomeLotteryItemViewBinder", "onViewAttachedToWindow  ");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only a running animation is paused and logged, so rows that show the static image, or
        // whose animation already stopped, pass through without effect.
        if (holder.mLotteryAnimation != null) {
            if (holder.mLotteryAnimation.isAnimating()) {
                holder.mLotteryAnimation.pauseAnimation();
                Logger.error("HomeLotteryItemViewBinder", "onViewDetachedFromWindow  pauseAnimation");
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {
        private RoundedImageView taskImageIv;
        private LottieAnimationView mLotteryAnimation;
        /**
         * These flags live on the holder, not the item, so they follow the recycled view; once
         * set, loadType holds 9 or 11.
         */
        private boolean isLoad;
        private int loadType;
        /**
         * Null until the first bind; onClick does nothing while it is null.
         */
        private HomeLotteryTask lotteryTask ;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            taskImageIv = (RoundedImageView)itemView.findViewById(R.id.taskImageIv);
            mLotteryAnimation = itemView.findViewById(R.id.lottery_animation_view);
            // The listener is set on the flowLotteryLay container, so a tap anywhere inside that
            // layout reaches onClick.
            itemView.findViewById(R.id.flowLotteryLay).setOnClickListener(this);
        }

        /**
         * Routes a tap by the bound task's type: 9 starts CircleLotteryActivity, 11 posts a
         * HomeViewPageEvent with HOME_CCY_PAGE instead of starting a screen, 3 resolves a dispatch
         * URL, and 16 starts LuckyRedActivity; any other type, a null context or no bound task
         * does nothing.
         */
        @Override
        public void onClick(View v) {
            Context context = itemView.getContext();
            if (context != null && lotteryTask != null) {
                if (lotteryTask.getType() == 9){
                    Intent intent = new Intent(context, CircleLotteryActivity.class);
                    // NEW_TASK lets the start work from a non-Activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if (lotteryTask.getType() == 11){
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                }else if (lotteryTask.getType() == 3){
                    // Only a URL that DispatchUtils.isVirtual accepts is acted on; otherwise the
                    // tap is ignored. Its task name picks one of the known lottery screens, maps
                    // "signed" to the dispatch key "index_guideSign", and passes any other name
                    // straight to DispatchActivity.startDispatch with an empty second string.
                    String url = lotteryTask.getData().getUrl();
                    if (DispatchUtils.isVirtual(url)) {
                        String taskName = DispatchUtils.getTaskName(url);
                        if("flop".equals(taskName)){
                            Intent intent = new Intent(context, LuckyFlopActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if("idionsPuzzle".equals(taskName)){
                            Intent intent = new Intent(context, GuessIdiomActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if("betSize".equals(taskName)){
                            Intent intent = new Intent(context, GuessSizeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if("signed".equals(taskName)){
                            DispatchActivity.startDispatch(context, "index_guideSign", "");
                        }else if("chouhongbao".equals(taskName)){
                            Intent intent = new Intent(context, LuckyRedActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }else {
                            DispatchActivity.startDispatch(context, taskName, "");
                        }
                    }
                }else if (lotteryTask.getType() == 16){
                    Intent intent = new Intent(context, LuckyRedActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }
}

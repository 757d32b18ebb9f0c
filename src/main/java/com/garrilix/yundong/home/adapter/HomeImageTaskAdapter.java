/*
 * RecyclerView adapter for image task rows that shows only a cover image from each entry's src and
 * turns a tap into navigation. Binding stores the entry's url on the holder, and the single click
 * listener made with the holder reads it at tap time. Virtual urls are matched against known task
 * names, which either start an activity, switch the home pager through EventBus, or go to
 * DispatchActivity. Any task name not matched is still passed on to DispatchActivity, and
 * non-virtual urls open in the in-app web view.
 */
package com.garrilix.yundong.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.RoundedImageView;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public class HomeImageTaskAdapter extends RecyclerView.Adapter<HomeImageTaskAdapter.ImageTaskViewHolder> {

    /**
     * Starts as an immutable empty list, so the adapter reports zero rows until setItems is
     * called.
     */
    public List<HomeImageTask.DataBean.ListBean> items = Collections.emptyList();

    @Override
    public void onBindViewHolder(@NonNull ImageTaskViewHolder holder, int position) {
        // The holder is not reset before binding, so a null entry keeps the url and image from the
        // row's previous binding.
        HomeImageTask.DataBean.ListBean data = items.get(position);
        if (null != data) {
            // An item with an empty image source still takes its click url, and its cover is cleared.
            ImageTaskViewHolder.setUrl(holder, data.getUrl());
            // The url is already set at this point, so a row whose cover view was not found still
            // responds to taps.
            if (ImageTaskViewHolder.getCoverView(holder) == null) {
                return;
            }
            if (TextUtils.isEmpty(data.getSrc())) {
                Glide.with(ImageTaskViewHolder.getCoverView(holder)).clear(ImageTaskViewHolder.getCoverView(holder));
                return;
            }

            String iconUrl = data.getSrc();
            // FIT_XY stretches the image to the view's bounds without keeping its aspect ratio.
            ImageTaskViewHolder.getCoverView(holder).setScaleType(ImageView.ScaleType.FIT_XY);

            Logger.error("HomeImageTaskAdapter", "image url = " + iconUrl);

            // Glide is scoped to the view's lifecycle, and a new into() on the same view replaces
            // any earlier request made for it.
            Glide.with(ImageTaskViewHolder.getCoverView(holder))
                    .load(iconUrl)
                    .into(ImageTaskViewHolder.getCoverView(holder));

        }
    }

    @NonNull
    @Override
    public ImageTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_image_task_item_view, parent, false);

        return new ImageTaskViewHolder(itemView);
    }

    /**
     * Stores the list by reference without notifying the RecyclerView, so the caller must trigger
     * a refresh afterwards.
     */
    public void setItems(@NonNull List<HomeImageTask.DataBean.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the rounded cover view and the url of the current binding, accessed by the adapter
     * through the static helpers.
     */
    public static class ImageTaskViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public RoundedImageView coverView;
        public String url;

        public static RoundedImageView getCoverView(ImageTaskViewHolder imageTaskViewHolder) {
            return imageTaskViewHolder.coverView;
        }

        public static String setUrl(ImageTaskViewHolder imageTaskViewHolder, String str) {
            imageTaskViewHolder.url = str;
            return str;
        }

        public static String getUrl(ImageTaskViewHolder imageTaskViewHolder){
            return imageTaskViewHolder.url;
        }

        public ImageTaskViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover);
            // Attached once when the holder is created; the url is looked up at tap time because
            // the holder is rebound to other entries.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemView == null) {
                        return;
                    }
                    Context context = itemView.getContext();
                    if (context == null) {
                        return;
                    }
                    // Example: a virtual url whose task name is signed opens the dispatch screen
                    // under the name index_guideSign, while a name not listed below reaches
                    // DispatchActivity.startDispatch unchanged.
                    if (DispatchUtils.isVirtual(getUrl(ImageTaskViewHolder.this))) {
                        String taskName = DispatchUtils.getTaskName(getUrl(ImageTaskViewHolder.this));
                        // in-app task links open their own pages
                        if ("flop".equals(taskName)) {
                            Intent intent = new Intent(context, LuckyFlopActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("idionsPuzzle".equals(taskName)) {
                            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));

                        } else if ("betSize".equals(taskName)) {
                            Intent intent = new Intent(context, GuessSizeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if("signed".equals(taskName)) {
                            DispatchActivity.startDispatch(context, "index_guideSign", "");
                        } else if ("chouhongbao".equals(taskName)) {
                            // Here chouhongbao switches the home pager tab, whereas
                            // HomeImageAdTaskAdapter opens LuckyRedActivity for the same name.
                            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CHB_PAGE));
                        } else if("index_guideLottery".equals(taskName)) {
                            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_DZP_PAGE));
                        } else {
                            DispatchActivity.startDispatch(context, taskName, "");
                        }
                    } else {
                        // Non-virtual urls open in the in-app web view with an empty title and no
                        // new-task flag.
                        Intent intent = new Intent(context, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", getUrl(ImageTaskViewHolder.this));
                        bundle.putString("Title", "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

}

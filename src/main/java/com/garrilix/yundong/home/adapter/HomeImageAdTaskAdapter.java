/*
 * RecyclerView adapter that shows image ad task rows, each with a cover loaded by Glide and a
 * title, and routes a tap either to an in-app screen or to a web page. onBindViewHolder stores the
 * entry's url on the holder, and the click listener, attached once when the holder is created,
 * reads that url at tap time, so a tap always acts on the row's latest binding. GIF covers go
 * through Glide's GIF path and other covers through its default load. setItems replaces the whole
 * list.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrilix.yundong.Bean.HomeImageAdTask;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

public class HomeImageAdTaskAdapter extends RecyclerView.Adapter<HomeImageAdTaskAdapter.AdTaskViewHolder> {

    /**
     * Starts as an immutable empty list, so getItemCount returns zero before setItems is called.
     */
    public List<HomeImageAdTask.DataBean.ListBean> items = Collections.emptyList();

    @Override
    public void onBindViewHolder(@NonNull AdTaskViewHolder holder, int position) {
        // The holder is reset first, so a null entry shows an empty row instead of old content.
        HomeImageAdTask.DataBean.ListBean data = items.get(position);
        // Clearing the url means a tap on a row whose bind stopped early does not act on a link
        // left over from an earlier entry.
        AdTaskViewHolder.setUrl(holder, null);
        AdTaskViewHolder.getTitleView(holder).setText("");
        if (AdTaskViewHolder.getCover(holder) != null) {
            // Clearing the Glide request on the cover cancels any load still running from an
            // earlier binding, so a slow image cannot land in the reused row.
            Glide.with(AppApplication.getContext()).clear(AdTaskViewHolder.getCover(holder));
        }
        if (null != data) {
            // Items without a link are left with the cleared url, title and image.
            if (TextUtils.isEmpty(data.getUrl()) || AdTaskViewHolder.getCover(holder) == null) {
                return;
            }

            AdTaskViewHolder.setUrl(holder, data.getUrl());
            String iconUrl = data.getIcon();
            // A missing text falls back to an empty title rather than passing null to setText.
            AdTaskViewHolder.getTitleView(holder).setText(TextUtils.isEmpty(data.getText()) ? "" : data.getText());

            Logger.error("HomeImageAdTaskAdapter", "image url = " + iconUrl);

            // Example: an icon ending in .gif is decoded as an animated GIF in ARGB_8888 with only
            // the decoded resource cached on disk; a .png icon, or a null icon, takes the plain
            // load below.
            if (iconUrl != null && iconUrl.endsWith(".gif")) {
                Logger.error("HomeImageAdTaskAdapter", "gif iconUrl = " + iconUrl);
                Glide.with(AppApplication.getContext())
                        .asGif()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .load(iconUrl)
                        .into(AdTaskViewHolder.getCover(holder));
            } else {
                Glide.with(AppApplication.getContext())
                        .load(iconUrl)
                        .into(AdTaskViewHolder.getCover(holder));
            }

        }
    }

    @NonNull
    @Override
    public AdTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_image_ad_task_item_view, parent, false);

        return new AdTaskViewHolder(itemView);
    }

    /**
     * Keeps the given list by reference and does not notify the RecyclerView, so a notify call is
     * needed afterwards for the rows to refresh.
     */
    public void setItems(@NonNull List<HomeImageAdTask.DataBean.ListBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row views and the url of the current binding; the adapter reads and writes these
     * fields through the static accessors.
     */
    public static class AdTaskViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public ImageView cover;
        public String url;

        public TextView mTitleView;

        public static ImageView getCover(AdTaskViewHolder adTaskViewHolder) {
            return adTaskViewHolder.cover;
        }

        public static String getUrl(AdTaskViewHolder adTaskViewHolder) {
            return adTaskViewHolder.url;
        }

        /**
         * Returns the value it stored; the adapter ignores the return value.
         */
        public static String setUrl(AdTaskViewHolder adTaskViewHolder, String str) {
            adTaskViewHolder.url = str;
            return str;
        }

        public static TextView getTitleView(AdTaskViewHolder adTaskViewHolder) {
            return adTaskViewHolder.mTitleView;
        }

        public AdTaskViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            mTitleView = itemView.findViewById(R.id.title);
            // Registered once for each holder; the url is read when the tap happens rather than
            // captured here, because the holder is rebound to different entries.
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
                    // A virtual url names an in-app task; getTaskName extracts the name compared
                    // below, and a name matching none of the branches does nothing.
                    if (DispatchUtils.isVirtual(getUrl(AdTaskViewHolder.this))) {
                        String taskName = DispatchUtils.getTaskName(getUrl(AdTaskViewHolder.this));
                        // in-app task links open their own pages
                        if ("flop".equals(taskName)) {
                            Intent intent = new Intent(context, LuckyFlopActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when the view's
                            // context is not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("idionsPuzzle".equals(taskName)) {
                            // This task switches the home pager through EventBus instead of
                            // opening an activity, so it only has an effect while a subscriber for
                            // HomeViewPageEvent is registered.
                            EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                        } else if ("betSize".equals(taskName)) {
                            Intent intent = new Intent(context, GuessSizeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else if ("chouhongbao".equals(taskName)) {
                            Intent intent = new Intent(context, LuckyRedActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else {
                        // Any non-virtual url opens in the in-app web view with an empty title;
                        // unlike the task branches, no new-task flag is added here.
                        Intent intent = new Intent(context, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", getUrl(AdTaskViewHolder.this));
                        bundle.putString("Title", "");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

}

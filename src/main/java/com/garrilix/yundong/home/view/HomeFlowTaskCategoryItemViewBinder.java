/*
 * Binds a category header row in the home feed, showing a title and an icon. Glide loads the icon
 * from the item's URL, uses a GIF decoder for URLs ending in .gif, and loads a bundled drawable
 * instead when the item asks for it. The ViewHolder only caches the views, and all logic sits in
 * onBindViewHolder.
 */
package com.garrilix.yundong.home.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.garrilix.yundong.Bean.HomeTaskCategoryTitle;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.Logger;

import com.drakeet.multitype.ItemViewBinder;

public class HomeFlowTaskCategoryItemViewBinder extends ItemViewBinder<HomeTaskCategoryTitle, HomeFlowTaskCategoryItemViewBinder.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_main_flow_task_category_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeTaskCategoryTitle item) {
        // Without data nothing is set, so a recycled holder keeps its previous title and icon.
        if (item != null && item.getData() != null) {
            String iconUrl = item.getData().getIconUrl();
            if (iconUrl != null && iconUrl.endsWith(".gif")){
                Logger.error("iconUrl","gif iconUrl = "+iconUrl);
                // Requests use the application context, so they are tied to the app rather than
                // the hosting screen's lifecycle. The suffix test is case-sensitive, so a URL
                // ending in ".GIF" takes the static path.
                Glide.with(AppApplication.getContext())
                        .asGif()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .load(iconUrl).into(holder.mIcon);
            }else {
                Glide.with(AppApplication.getContext()).load(iconUrl).into(holder.mIcon);
            }
            holder.mCategoryTitle.setText(item.getData().getText());
            if (item.getData().isSetIcon()){
                // This load targets the same view after the URL load, so Glide replaces the
                // earlier request and the bundled icon is what shows.
                Glide.with(AppApplication.getContext()).load(R.mipmap.home_icon_make_money).into(holder.mIcon);
            }
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIcon;
        private TextView mCategoryTitle;
        private RelativeLayout mRootLay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.category_icon);
            mRootLay = itemView.findViewById(R.id.category_lay);
            mCategoryTitle = itemView.findViewById(R.id.category_title);
        }
    }
}

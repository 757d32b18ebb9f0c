/*
 * Binds an image-ad item on the home list to a nested grid RecyclerView that shows the item's list
 * entries through its own adapter. onCreateViewHolder builds the holder, and the holder creates
 * the grid and its adapter once. onBindViewHolder then picks a column count from the list size,
 * pushes the list into the adapter and installs a new grid layout manager with that count. The
 * column count lives in a static field, so every binder and holder shares it, and a newly created
 * holder starts with whatever count the last bind chose.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeImageAdTask;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.base.XGridLayoutManager;
import com.garrilix.yundong.home.adapter.HomeImageAdTaskAdapter;

import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

public class ImageAdViewBinder extends ItemViewBinder<HomeImageAdTask, ImageAdViewBinder.ViewHolder> {

    private String TAG = "ImageAdViewBinder";
    /**
     * Shared by all instances; it is rewritten on every bind and read by the ViewHolder
     * constructor for that holder's first grid.
     */
    private static int SPAN_COUNT = 4;
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeImageAdTask homeImageAdTask) {
        // A null task, null data, or a null or empty list leaves the holder untouched, so a
        // recycled holder keeps showing what it last bound.
        if (homeImageAdTask == null) {
            return;
        }
        if (homeImageAdTask.getData() == null) {
            return;
        }

        if (homeImageAdTask.getData().getList() == null){
            return;
        }

        if (homeImageAdTask.getData().getList().isEmpty()){
            return;
        }

        // Examples: 2 items give 2 columns, 3 or 6 give 3, and 1, 4 or 5 fall through to 4.
        int size = homeImageAdTask.getData().getList().size();
        // Two columns for two images, three when the count divides by three, otherwise four
        if (size == 2) {
            SPAN_COUNT = 2;
        } else if (size % 3 == 0) {
            SPAN_COUNT = 3;
        } else {
            SPAN_COUNT = 4;
        }
        Logger.error(TAG, "image size = " + size + " SPAN_COUNT = " + SPAN_COUNT);
        holder.recyclerView.setVisibility(View.VISIBLE);
        holder.setData(homeImageAdTask.getData().getList());
        Context context = holder.recyclerView.getContext();
        if (context != null) {
            // A fresh layout manager is installed on each bind because the span count may differ
            // from the one the holder was built with.
            XGridLayoutManager linearLayoutManager = new XGridLayoutManager(context, SPAN_COUNT);
            holder.recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.home_image_ad_task_view, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private HomeImageAdTaskAdapter adapter;
        private RecyclerView recyclerView;
        private RelativeLayout mRootLay;

        private void setData(List<HomeImageAdTask.DataBean.ListBean> data) {
            if (adapter == null) {
                return;
            }
            adapter.setItems(data);
            adapter.notifyDataSetChanged();
        }

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootLay = itemView.findViewById(R.id.image_lay);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            XGridLayoutManager linearLayoutManager = new XGridLayoutManager(itemView.getContext(), SPAN_COUNT);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new HomeImageAdTaskAdapter();
            recyclerView.setAdapter(adapter);
        }
    }
}

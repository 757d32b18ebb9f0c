/*
 * Renders a HomeMeDivider item as a fixed divider row inflated from home_me_divider_layout;
 * binding sets nothing, since the row shows no item data.
 */
package com.garrilix.yundong.home.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeMeDivider;
import com.garrilix.yundong.R;

import com.drakeet.multitype.ItemViewBinder;

public class HomeDividerItemViewBinder extends ItemViewBinder<HomeMeDivider, HomeDividerItemViewBinder.ViewHolder> {
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_me_divider_layout, parent, false));
    }

    /**
     * Nothing to bind: every divider looks the same, so the HomeMeDivider instance is ignored.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeMeDivider conuntTaskInfo) {

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }
}

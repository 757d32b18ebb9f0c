/*
 * Shows a fixed white divider row for HomeMeDivider items; the layout carries all of the look, so
 * binding has no data to set.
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

public class HomeWhiteDividerItemViewBinder extends ItemViewBinder<HomeMeDivider, HomeWhiteDividerItemViewBinder.ViewHolder> {

    /**
     * Nothing to bind, because the divider's appearance is fixed by its layout.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeMeDivider homeMeDivider) {
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_white_divider_layout, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

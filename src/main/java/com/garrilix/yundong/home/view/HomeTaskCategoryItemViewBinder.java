/*
 * Binds a HomeTaskCategoryTitle to a row, inflated from home_main_task_category_layout, that shows
 * the title's text.
 */
package com.garrilix.yundong.home.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeTaskCategoryTitle;
import com.garrilix.yundong.R;

import com.drakeet.multitype.ItemViewBinder;

public class HomeTaskCategoryItemViewBinder extends ItemViewBinder<HomeTaskCategoryTitle, HomeTaskCategoryItemViewBinder.ViewHolder> {

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_main_task_category_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeTaskCategoryTitle item) {
        // A missing item or missing data leaves the row untouched, so a recycled view keeps
        // whatever text it showed before.
        if (item == null || item.getData() == null) {
            return;
        }
        holder.mCategoryTitle.setText(item.getData().getText());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mCategoryTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCategoryTitle = (TextView) itemView.findViewById(R.id.category_title);
        }
    }
}

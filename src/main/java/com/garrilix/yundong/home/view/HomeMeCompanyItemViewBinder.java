/*
 * Shows one company row by setting its name TextView to the bound item's data text.
 */
package com.garrilix.yundong.home.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeMeCompany;
import com.garrilix.yundong.R;

import com.drakeet.multitype.ItemViewBinder;

public class HomeMeCompanyItemViewBinder extends ItemViewBinder<HomeMeCompany, HomeMeCompanyItemViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull HomeMeCompanyItemViewBinder.ViewHolder viewHolder, @NonNull HomeMeCompany mHomeMeCompany) {
        // With no item or no data the text is left unchanged, so a recycled holder keeps the name
        // from its previous bind.
        if (mHomeMeCompany == null || mHomeMeCompany.getData() == null) {
            return;
        }
        viewHolder.mName.setText(mHomeMeCompany.getData().getText());
    }

    @NonNull
    @Override
    public HomeMeCompanyItemViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new HomeMeCompanyItemViewBinder.ViewHolder(layoutInflater.inflate(R.layout.home_me_company_layout, viewGroup, false));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once in the constructor and reused on every bind.
         */
        private TextView mName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
        }
    }
}

/*
 * Binds one feature row on the me page, with a title, an optional notice badge, a background
 * chosen by position and an optional divider, and on tap routes either to an in-app task or to a
 * web page. onBindViewHolder copies the item's url, text and notice into holder fields, and the
 * click listener set once in the constructor reads those fields, so a tap acts on the item last
 * bound.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.AppUpdateEvent;
import com.garrilix.yundong.Bean.HomeMeFeatures;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class HomeMeFeatureItemViewBinder extends ItemViewBinder<HomeMeFeatures.DataBean.ListBean, HomeMeFeatureItemViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull HomeMeFeatures.DataBean.ListBean data) {
        if (data == null) {
            return;
        }
        // These fields are kept for onClick, which runs later and has no access to the bound item.
        viewHolder.mUrl = data.getUrl();
        viewHolder.mTitleName = data.getText();
        viewHolder.mData = data.getNotice();
        viewHolder.mTitle.setText(data.getText());
        // A non-empty notice both shows the badge and sets hasUpdate, which the appUpgrade tap
        // checks.
        if (!TextUtils.isEmpty(data.getNotice())) {
            viewHolder.mUpdateTips.setText(data.getNotice());
            viewHolder.mUpdateTips.setVisibility(View.VISIBLE);
            viewHolder.hasUpdate = true;
        } else {
            viewHolder.mUpdateTips.setVisibility(View.GONE);
            viewHolder.hasUpdate = false;
        }


        // The first row uses the top-shaped drawable; the others use plain white.
        if (data.isFirst()) {
            viewHolder.mLayout.setBackgroundResource(R.drawable.bg_shape_white_top);
        } else {
            viewHolder.mLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        if (data.isHideDivider()) {
            viewHolder.mDivider.setVisibility(View.GONE);
        } else {
            viewHolder.mDivider.setVisibility(View.VISIBLE);
        }


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.home_me_feature_layout, viewGroup, false));
    }


    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mTitle;
        private String mUrl;
        private String mTitleName;
        private View mLayout;
        private TextView mUpdateTips;
        private String mData;
        private View mDivider;
        private boolean hasUpdate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.lay);
            mTitle = itemView.findViewById(R.id.title);
            mDivider = itemView.findViewById(R.id.divider);
            mUpdateTips = itemView.findViewById(R.id.update_tips);
            // Only the inner layout gets the click listener, not the whole itemView.
            mLayout.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (itemView == null) {
                return;
            }
            Context context = itemView.getContext();
            if (context == null) {
                return;
            }

            // Virtual urls name an in-app task; anything else opens X5WebViewActivity with Url and
            // Title extras.
            if (DispatchUtils.isVirtual(mUrl)) {
                String taskName = DispatchUtils.getTaskName(mUrl);
                if ("appUpgrade".equals(taskName)) {
                    // appUpgrade posts AppUpdateEvent(true) only when the bound item had a notice;
                    // otherwise a toast says there is no new version.
                    if(hasUpdate){
                        EventBus.getDefault().post( new AppUpdateEvent(true));
                    }else {
                        ToastUtils.postShortToast("没有新版本");
                    }
                } else {
                    // mData+"" passes the string "null" when the item had no notice.
                    DispatchActivity.startDispatch(context,taskName,mData+"");
                }

            } else {
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", mUrl);
                bundle.putString("Title", mTitleName);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        }
    }
}

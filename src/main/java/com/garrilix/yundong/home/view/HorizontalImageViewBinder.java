/*
 * Binds a home row of image tasks that shows either one clickable image or a grid of images. With
 * exactly one image, the holder stores its URL and routes row taps by dispatch type or to the web
 * view. With two or more, the images go to a nested RecyclerView whose grid gets one column per
 * image. Taps on the row itself do nothing in grid mode.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.yundong.Bean.HomeImageTask;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.RoundedImageView;
import com.garrilix.yundong.base.XGridLayoutManager;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.home.adapter.HomeImageTaskAdapter;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;

import java.util.List;
import java.util.Objects;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class HorizontalImageViewBinder extends ItemViewBinder<HomeImageTask, HorizontalImageViewBinder.ViewHolder> {

    /**
     * Only the initial span count set in the holder constructor; binding a multi-image row
     * replaces the layout manager.
     */
    private static int SPAN_COUNT = 2;

    private String TAG = "HorizontalImageViewBinder";

    private void assertGetAdapterNonNull() {
        Objects.requireNonNull(getAdapter(), "getAdapter() == null");
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeImageTask homeImageTask) {
        // A task with no data or no list leaves the holder's previous state untouched.
        if (null == homeImageTask || null == homeImageTask.getData() || null == homeImageTask.getData().getList()) {
            return;
        }

        final int imageSize = homeImageTask.getData().getList().size();

        Logger.i(TAG, "image size = " + imageSize);

        // A single image hides the grid and keeps its URL for onClick; the background is light
        // grey when the task's position is 1 and white otherwise.
        if(imageSize == 1){
            holder.isSingle = true;
            if(homeImageTask.getPosition() == 1) {
                holder.mRootLay.setBackgroundColor(Color.parseColor("#F5F5F5"));
            }else{
                holder.mRootLay.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.mUrl = homeImageTask.getData().getList().get(0).getUrl();
            holder.recyclerView.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.VISIBLE);
            Glide.with(holder.singleImageView).load(homeImageTask.getData().getList().get(0).getSrc()).into(holder.singleImageView);
        }else if(imageSize >= 1){
            holder.isSingle = false;

            holder.recyclerView.setVisibility(View.VISIBLE);
            holder.singleImageView.setVisibility(View.GONE);

            holder.setData(homeImageTask.getData().getList());

            Context context = holder.recyclerView.getContext();
            if(null != context) {
                // A new layout manager is created on each bind with one column per image, so 3
                // images lay out as 3 columns in one row.
                XGridLayoutManager layoutManager = new XGridLayoutManager(context, imageSize);
                holder.recyclerView.setLayoutManager(layoutManager);
            }
        }else{
            // An empty list hides both the grid and the single image.
            holder.recyclerView.setVisibility(View.GONE);
            holder.singleImageView.setVisibility(View.GONE);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        final View root = inflater.inflate(R.layout.home_horizontal_image_task_view, parent, false);
        return new ViewHolder(root);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RoundedImageView singleImageView;
        private RecyclerView recyclerView;
        private HomeImageTaskAdapter adapter;
        /**
         * Set on each bind with data; onClick acts only while it is true.
         */
        private boolean isSingle;
        private String mUrl;
        private RelativeLayout mRootLay;

        /**
         * Replaces the nested adapter's items and redraws the whole grid; it does nothing if the
         * adapter was never created.
         */
        private void setData(List<HomeImageTask.DataBean.ListBean> list) {
            if (adapter == null) {
                return;
            }

            adapter.setItems(list);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {

            if(itemView == null){
                return;
            }
            Context context = itemView.getContext();
            if(context == null){
                return;
            }

            if(!isSingle){
                return;
            }

            // Dispatch types open lottery screens, switch the home pager through an event, or go
            // to DispatchActivity. "signed" is mapped to "index_guideSign", and unknown types pass
            // through unchanged.
            if(DispatchUtils.isDispatchUrl(mUrl)) {
                String type = DispatchUtils.getType(mUrl);
                if ("flop".equals(type)) {
                    Intent intent = new Intent(context, LuckyFlopActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if("idionsPuzzle".equals(type)) {
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                }else if("betSize".equals(type)) {
                    Intent intent = new Intent(context, GuessSizeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if("signed".equals(type)) {
                    DispatchActivity.startDispatch(context, "index_guideSign", "");
                }else if("chouhongbao".equals(type)) {
                    Intent intent = new Intent(context, LuckyRedActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else{
                    DispatchActivity.startDispatch(context, type, "");
                }
            }else{
                // Non-dispatch URLs open in the web view with an empty title.
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", mUrl);
                bundle.putString("Title", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }

        private ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRootLay = itemView.findViewById(R.id.image_lay);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            singleImageView = itemView.findViewById(R.id.single_image_view);

            // The nested grid and its adapter are created once per holder and reused across binds.
            recyclerView.setLayoutManager(new XGridLayoutManager(itemView.getContext(), SPAN_COUNT));

            adapter = new HomeImageTaskAdapter();
            recyclerView.setAdapter(adapter);
            itemView.setOnClickListener(this);
        }
    }
}

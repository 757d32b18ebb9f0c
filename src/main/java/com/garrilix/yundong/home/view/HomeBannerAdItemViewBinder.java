/*
 * Shows a home-feed item as an auto-scrolling image carousel and turns a tap on a slide into
 * navigation. onBindViewHolder copies the item's list into the holder, giving the photo URLs to
 * the Banner and keeping the full entries in mBannerList at matching indexes. The holder is
 * registered as the banner's click listener, so it looks up the tapped entry by that index and
 * reads its URL. Virtual URLs are routed by task name to a local screen, an EventBus page event or
 * DispatchActivity; any other non-empty URL opens in X5WebViewActivity.
 */
package com.garrilix.yundong.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.HomeBannerInfo;
import com.garrilix.yundong.Bean.HomeViewPageEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.glide.GlideImageLoader;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.activity.LuckyFlopActivity;
import com.garrilix.yundong.lottery.activity.LuckyRedActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import com.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class HomeBannerAdItemViewBinder extends ItemViewBinder<HomeBannerInfo, HomeBannerAdItemViewBinder.ViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @NonNull HomeBannerInfo homeBannerInfo) {
        // An item with no data or no list returns before anything is cleared, so the holder keeps
        // showing, and routing taps to, whatever it was last bound to.
        if (homeBannerInfo == null || homeBannerInfo.getData() == null || homeBannerInfo.getData().getList() == null) {
            return;
        }

        List<String> resImage = new ArrayList<>();
        // Cleared before the banner is updated and refilled after it, so slide i and mBannerList
        // entry i come from the same list element; OnBannerClick depends on that pairing.
        holder.mBannerList.clear();
        for (int i = 0; i < homeBannerInfo.getData().getList().size(); i++) {
            resImage.add(homeBannerInfo.getData().getList().get(i).getPhoto());
        }
        holder.mBanner.update(resImage);
        holder.mBannerList.addAll(homeBannerInfo.getData().getList());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.home_banner_ad_layout, parent, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements OnBannerListener {
        private com.youth.banner.Banner mBanner;
        private List<String> images = new ArrayList<>();
        private List<HomeBannerInfo.DataBean.ListBean> mBannerList = new ArrayList<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mBanner = (com.youth.banner.Banner) itemView.findViewById(R.id.banner);
            mBanner.setImageLoader(new GlideImageLoader());
            // The banner starts on this empty list; the real photos arrive later through update()
            // in onBindViewHolder.
            mBanner.setImages(images);
            // 3000 ms between automatic page turns.
            mBanner.setDelayTime(3000);
            mBanner.setOnBannerListener(this);
            mBanner.start();
        }

        @Override
        public void OnBannerClick(int position) {
            // Rejects a tap whose index has no entry, for example a tap that arrives while
            // mBannerList is still empty before the first bind.
            if (position < 0 || position >= mBannerList.size()) {
                return;
            }

            Logger.debug("OnBannerClick", "position = " + position);

            if (itemView == null || itemView.getContext() == null) {
                return;
            }

            Context context = itemView.getContext();

            String url = mBannerList.get(position).getUrl();
            // 跳转虚拟任务
            if (DispatchUtils.isVirtual(url)) {
                // The task name picks the destination: flop, betSize and chouhongbao open their
                // own activities, idionsPuzzle switches page through an event, signed is rewritten
                // to the dispatch key index_guideSign, and any other name goes to DispatchActivity
                // unchanged.
                String taskName = DispatchUtils.getTaskName(url);
                if ("flop".equals(taskName)) {
                    Intent intent = new Intent(context, LuckyFlopActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the screen. The
                    // existing task is kept, so back returns to it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("idionsPuzzle".equals(taskName)) {
                    // No activity is started here; a HomeViewPageEvent with HOME_CCY_PAGE is
                    // posted to the default EventBus for whichever subscriber is registered for
                    // it.
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_CCY_PAGE));
                } else if ("betSize".equals(taskName)) {
                    Intent intent = new Intent(context, GuessSizeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("signed".equals(taskName)) {
                    DispatchActivity.startDispatch(context, "index_guideSign", "");
                } else if ("chouhongbao".equals(taskName)) {
                    Intent intent = new Intent(context, LuckyRedActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    DispatchActivity.startDispatch(context, taskName, "");
                }
            } else if (!TextUtils.isEmpty(url)) {
                // Non-virtual URLs open in the web view with the URL under the key Url and an
                // empty Title; an empty or null URL does nothing.
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url", url);
                bundle.putString("Title", "");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}

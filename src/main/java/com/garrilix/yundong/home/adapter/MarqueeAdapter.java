/*
 * Binds the rows of a scrolling marquee, each with a title and an icon, and decides on tap how to
 * open the row's link. styleType picks one of three text and icon layouts. Link handling tries, in
 * order, an in-app task url, a store-app deep link, an http or https APK download, and finally the
 * in-app web view; when the target app is not installed, a reward video is shown instead. The
 * download and reward paths cast the context to Activity, so this adapter needs an Activity
 * context.
 */
package com.garrilix.yundong.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.MarqueeViewBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppLauncher;
import com.garrilix.yundong.Utils.DimenUtil;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.xmarqueeview.BaseMarqueeAdapter;
import com.garrilix.yundong.View.xmarqueeview.XMarqueeView;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.listener.DownloadListener;
import com.garrilix.yundong.lottery.activity.GuessSizeActivity;
import com.garrilix.yundong.lottery.presenter.RewardVideoPresenter;

import java.util.List;

public class MarqueeAdapter extends BaseMarqueeAdapter<MarqueeViewBean> {

    /**
     * Used for resources, Glide loads and starting screens, and cast to Activity by the download
     * and reward video paths.
     */
    public final Context context;
    /**
     * Compared as "1", "2" or anything else; TextUtils.equals also accepts null, which takes the
     * default layout.
     */
    public String styleType;

    public MarqueeAdapter(List<MarqueeViewBean> datas, Context context, String styleType) {
        super(datas);
        this.context = context;
        this.styleType = styleType;
    }

    public static Context getContext(MarqueeAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void bindView(View parent, View v, final int position) {
        // An out-of-range position or a missing context returns early, leaving the view as it was.
        if (null == context || null == datas ||  position < 0 || position >= datas.size()) {
            return;
        }

        final MarqueeViewBean bean = datas.get(position);
        TextView marqueeTv = (TextView) v.findViewById(R.id.marqueeTv);
        ImageView marqueeIv = (ImageView) v.findViewById(R.id.marqueeIv);
        ImageView arrowIv = (ImageView) v.findViewById(R.id.arrowIv);
        // Example: style 1 gives 13sp text in textColor33 with a 10dp margin, a 64x18dp icon and a
        // visible arrow; style 2 gives 15sp text in #528EFF with a 5dp margin and an 18x18dp icon;
        // any other value gives 13sp #528EFF text and a 15x15dp icon.
        if(TextUtils.equals("1", styleType)) {
            marqueeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            marqueeTv.setTextColor(context.getResources().getColor(R.color.textColor33));
            LinearLayout.LayoutParams marqueeTvLp = (LinearLayout.LayoutParams) marqueeTv.getLayoutParams();
            // Every branch sets the same five properties (text size, colour, margin, icon size,
            // arrow visibility), so a reused view never keeps values from another style.
            marqueeTvLp.leftMargin = DimenUtil.dpToPx(context, 10);
            LinearLayout.LayoutParams marqueeIvLp = (LinearLayout.LayoutParams) marqueeIv.getLayoutParams();
            marqueeIvLp.width = DimenUtil.dpToPx(context, 64);
            marqueeIvLp.height = DimenUtil.dpToPx(context, 18);
            arrowIv.setVisibility(View.VISIBLE);
        } else if(TextUtils.equals("2", styleType)) {
            arrowIv.setVisibility(View.GONE);
            marqueeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            marqueeTv.setTextColor(Color.parseColor("#528EFF"));
            LinearLayout.LayoutParams marqueeTvLp = (LinearLayout.LayoutParams) marqueeTv.getLayoutParams();
            marqueeTvLp.leftMargin = DimenUtil.dpToPx(context, 5);
            LinearLayout.LayoutParams marqueeIvLp = (LinearLayout.LayoutParams) marqueeIv.getLayoutParams();
            marqueeIvLp.width = DimenUtil.dpToPx(context, 18);
            marqueeIvLp.height = DimenUtil.dpToPx(context, 18);
        } else {
            arrowIv.setVisibility(View.GONE);
            marqueeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            LinearLayout.LayoutParams marqueeTvLp = (LinearLayout.LayoutParams) marqueeTv.getLayoutParams();
            marqueeTvLp.leftMargin = DimenUtil.dpToPx(context, 5);
            marqueeTv.setTextColor(Color.parseColor("#528EFF"));
            LinearLayout.LayoutParams marqueeIvLp = (LinearLayout.LayoutParams) marqueeIv.getLayoutParams();
            marqueeIvLp.width = DimenUtil.dpToPx(context, 15);
            marqueeIvLp.height = DimenUtil.dpToPx(context, 15);
        }
        marqueeTv.setText(bean.getTitle());
        Glide.with(context).load(bean.getIcon_url()).into(marqueeIv);

        // The link is captured at bind time, and a fresh listener replaces the old one on each
        // bind, so a tap uses the row's current bean.
        final String link = bean.getLink();
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mUrl = link;
                // The virtual check runs first, so a task url is never handled as a store link or
                // a download even if its text matches those prefixes; inside it the openapp prefix
                // is tested before the task name.
                if (DispatchUtils.isVirtual(mUrl)) {
                    String taskName = DispatchUtils.getTaskName(mUrl);

                    Logger.debug("HomeTaskItemViewBinder", "-----" + taskName + "-----");
                    if (!TextUtils.isEmpty(mUrl) && mUrl.startsWith("openapp.jdmobile:")) {
                        // When the package is not installed, a reward video is shown in place of
                        // the link.
                        if (AppLauncher.isPackageInstalled(context, "com.jingdong.app.mall")) {
                            AppLauncher.openViewOrLaunch(context, "com.jingdong.app.mall", mUrl);
                            Logger.error("HomeTaskItemViewBinder", "JD mUrl = " + mUrl);
                        } else {
                            launchRewardVideo();
                            Logger.error("HomeTaskItemViewBinder", "is not install JD app");
                        }
                    } else if ("rewardVideo".equals(taskName)) {
                        launchRewardVideo();
                    } else if ("betSize".equals(taskName)) {
                        Intent intent = new Intent(context, GuessSizeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        // Task names not matched above go to the dispatch screen with "0" and the
                        // home position.
                        DispatchActivity.startDispatchWithPosition(context, taskName, "0", GoldEvent.POSITION_HOME);
                    }
                } else if (!TextUtils.isEmpty(mUrl) && (mUrl.startsWith("tbopen://")
                        || mUrl.startsWith("tmall://")
                        || mUrl.startsWith("taobao://")
                        || mUrl.startsWith("m.taobao.com"))) {
                    // 如果淘宝在本地已安装，则拉起淘宝客户端
                    if (AppLauncher.isPackageInstalled(context, "com.taobao.taobao")) {
                        // Shows a reward video instead if the package is not installed, the same
                        // as the openapp branch.
                        AppLauncher.openViewOrLaunch(context, "com.taobao.taobao", mUrl);
                        Logger.error("HomeTaskItemViewBinder", "taobao mUrl = " + mUrl);
                    } else {
                        launchRewardVideo();
                        Logger.error("HomeTaskItemViewBinder", "is not install taobao app");
                    }
                } else if (!TextUtils.isEmpty(mUrl) && (mUrl.startsWith("http://") || mUrl.startsWith("https://"))
                        && mUrl.endsWith(".apk")) {
                    // Only http or https urls ending in .apk reach this branch, so a url with a
                    // query after .apk opens in the web view instead; the listener callbacks are
                    // empty, so nothing here reacts to the download starting or ending.
                    DownloadPresenter downloadPresenter = new DownloadPresenter((Activity) context);
                    downloadPresenter.start(mUrl, new DownloadListener() {
                        @Override
                        public void downStart() {}

                        @Override
                        public void downEnd() {}
                    });
                } else {
                    // Any link not matched above opens in the web view with the row's title and
                    // the fixed task tag cashRed.
                    Intent intent = new Intent(context, X5WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Url", mUrl);
                    bundle.putString("Title", bean.getTitle());

                    bundle.putString("Task", "cashRed");

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }

            // Used by both missing-app paths and the rewardVideo task; it clears the gold callback
            // and passes 9000 straight to showRewardVideo.
            public final void launchRewardVideo() {
                RewardVideoPresenter rewardVideoPresenter = RewardVideoPresenter.getInstance((Activity)context);
                rewardVideoPresenter.setTaskInfo(GoldEvent.POSITION_HOME, "", "");
                rewardVideoPresenter.setGoldCallback(null);
                rewardVideoPresenter.showRewardVideo(9000, ((Activity) context));
            }
        });
    }

    @Override
    public View createView(XMarqueeView parent) {

        // With a null parent, the layout_ attributes on the item's root in the XML are not turned
        // into layout params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.marqueeview_item, null);
    }
}

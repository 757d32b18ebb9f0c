/*
 * Runs a WiFi signal-check screen: a CircleProgress arc plus a newest-first RecyclerView of result
 * rows, advanced by delayed main-thread posts. With WiFi connected, initViews animates the arc
 * from 0 to 50 and starts the signal check. When that check completes, advanceProgress moves the
 * arc to 60, may add a banner row, and starts the module scan, which drives the arc to 100.
 * onModuleScanComplete fills its row and shows a full-screen video. Without WiFi, a fallback
 * layout with a banner view is shown. AppApplication.ready gates ad requests and the banner row,
 * but not the video.
 */
package com.garrilix.yundong.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.yundong.Bean.BannerAdInfo;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.HomeMeAdTask;
import com.garrilix.yundong.Bean.WifiDetectBean;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.BannerAdView;
import com.garrilix.yundong.View.CircleProgress;
import com.garrilix.yundong.View.ItemFadeAnimator;
import com.garrilix.yundong.base.XLinearLayoutManager;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.listener.MarkerListener;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.home.ad.model.PageAdModel;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.garrilix.yundong.wifi.presenter.WifiSignalPresenter;
import com.garrilix.yundong.wifi.utils.WifiUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

/**
 * 显示视图
 */
public class WifiSignalView implements View.OnClickListener, BannerAdListener {
    public Activity activity;
    public WifiSignalPresenter presenter;
    public RelativeLayout rootView;
    public RelativeLayout topLayout;
    public ImageView backView;
    /**
     * The arc reports the overall progress, from 0 to 100, across both checks.
     */
    public CircleProgress progressView;
    /**
     * completeImage and completeText are made visible by showCompleteState once progressView is
     * hidden.
     */
    public View completeImage;
    public View completeText;
    public TextView signalText;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public List<Object> items = new ArrayList<>();

    /**
     * Index 0 titles the module row and index 1 titles the signal row.
     */
    public String[] sectionTitles = new String[]{"检测情况", "WiFi检测"};
    /**
     * moduleNames fill the module row on completion; checkItems fill the signal row.
     */
    public String[] moduleNames = new String[]{"无线模块", "信号模块", "网络模块"};
    public String[] checkItems = new String[]{"检测WiFi链接引擎", "检测网络多线程", "检测WiFi内存", "检测WiFi网络选择"};

    public BannerAdView bannerAdView;
    public BannerAdInfo bannerAdInfo;

    /**
     * Milliseconds chosen once in initViews: the signal delay falls in [4200, 6200) and the module
     * delay in [3200, 5200).
     */
    public int signalCheckDelay;
    public int moduleScanDelay;

    /**
     * Only the activity and presenter are kept; no view exists until init runs.
     */
    public WifiSignalView(Activity activity, WifiSignalPresenter presenter, MarkerListener markerListener) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public View getRootView() {
        return rootView;
    }

    public final void initAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(WifiDetectBean.class, new WifiDetectViewBinder());
        adapter.register(HomeMeAdTask.class, new WifiDetectAdViewBinder());
        adapter.register(BannerAdInfo.class, new BannerAdViewBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requires rootView to be the connected layout; bannerAdView stays null on this path.
     */
    public final void initViews() {
        topLayout = rootView.findViewById(R.id.topLay);
        backView = rootView.findViewById(R.id.back_iv);
        TextView titleView = rootView.findViewById(R.id.titleTv);
        progressView = rootView.findViewById(R.id.animationIv);
        completeImage = rootView.findViewById(R.id.completeIv);
        completeText = rootView.findViewById(R.id.completeTv);
        signalText = rootView.findViewById(R.id.wifi_signal_tv);
        recyclerView = rootView.findViewById(R.id.recyclerView);


        backView.setOnClickListener(this);
        titleView.setText(WifiUtils.getSsid());

        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        ItemFadeAnimator itemAnimator = new ItemFadeAnimator();
        itemAnimator.setAddDuration(800);
        recyclerView.setItemAnimator(itemAnimator);
        initAdapter();

        signalCheckDelay = randomRange(4200, 6200);
        moduleScanDelay = randomRange(3200, 5200);

        // The extra 300 ms covers the post below. For example, with a delay of 5000 the arc runs
        // for 5300 ms, the row appears at 300 ms and the presenter gets it at 5300 ms, just as the
        // arc reaches 50.
        progressView.animateProgress(0, 50, signalCheckDelay + 300);

        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                startSignalCheck();
            }
        }, 300);
    }

    /**
     * Uses progressView without a null check, so it relies on the connected layout having been
     * built.
     */
    public final void advanceProgress() {
        //开始快速到60%
        progressView.animateProgress(50, 60, 500);
        // The banner row is added only when ads are allowed and a load has already returned one.
        if (!AppApplication.ready) {
            //显示banner广告
            if(bannerAdInfo != null){
                addItem(bannerAdInfo);
            }
        }

        // The 500 ms wait matches the 50-to-60 animation, so the module scan starts with the arc
        // at 60.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                startModuleScan();
            }
        }, 500);
    }

    /**
     * Scrolling is delayed 300 ms after the full refresh. The video is shown here without checking
     * the ready flag.
     */
    public void onModuleScanComplete(WifiDetectBean bean) {
        bean.setItems(Arrays.asList(moduleNames));
        bean.setEnd(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
            }
        }, 300);

        showFullScreenVideo();
    }

    /**
     * Hides the arc and shows the completion image and text.
     */
    public void showCompleteState() {
        if (progressView != null) {
            progressView.clearAnimation();
            progressView.setVisibility(View.GONE);
        }

        if (completeText != null) {
            completeText.setVisibility(View.VISIBLE);
        }

        if (completeImage != null) {
            completeImage.setVisibility(View.VISIBLE);
        }

        if (signalText != null) {
            signalText.setText("已完成您的信号检测至100%");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * The arc is animated from 60 to 100 over the same delay used to hand the bean to the
     * presenter, so it reaches 100 as the scan result is requested.
     */
    public final void startModuleScan() {
        WifiDetectBean bean = new WifiDetectBean();
        bean.setItemType(0);
        bean.setItemStatus(0);
        bean.setItemText("");
        bean.setTitle(sectionTitles[0]);
        addItem(bean);

        progressView.animateProgress(60, 100, moduleScanDelay);

        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.scanModules(bean);
                }
            }
        }, moduleScanDelay);
    }


    /**
     * Adds the signal row; the bean captured by the runnable is the same instance stored in items.
     */
    public final void startSignalCheck() {
        if (signalText != null) {
            signalText.setText("信号检测中");
        }
        WifiDetectBean bean = new WifiDetectBean();
        bean.setItemType(0);
        bean.setItemStatus(0);
        bean.setItemText("");
        bean.setTitle(sectionTitles[1]);
        addItem(bean);
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.checkSignal(bean);
                }
            }
        }, signalCheckDelay);
    }

    /**
     * Fills the signal row with the four check names and marks it finished, then moves on after
     * 300 ms.
     */
    public void onSignalCheckComplete(WifiDetectBean bean) {
        bean.setItems(Arrays.asList(checkItems));
        bean.setEnd(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                advanceProgress();
            }
        }, 300);
    }

    /**
     * Unlike the detect screen, no stored flag is read, so ad gating depends on whatever value
     * AppApplication.ready already holds.
     */
    public void init(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }

        if (WifiUtils.isWifiConnected(activity)) {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_signal_view, null);
            requestAd();
            //初始化界面
            initViews();
        } else {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_no_wifi_view, null);
            View backIv = rootView.findViewById(R.id.back_iv);
            backIv.setOnClickListener(this);
            TextView titleTv = rootView.findViewById(R.id.titleTv);
            titleTv.setText("WiFi信号检测");
            TextView textTv = rootView.findViewById(R.id.textTv);
            textTv.setText("您当前未连接WiFi\n无法为您提供信号检测");
            bannerAdView = rootView.findViewById(R.id.bannerAdView);
            requestAd();

        }
    }

    /**
     * Repeats the start of initViews with the existing signalCheckDelay; each call adds another
     * signal row and another chain of steps.
     */
    public void startAnimation() {
        progressView.animateProgress(0, 50, signalCheckDelay + 300);
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                startSignalCheck();
            }
        }, 300);
    }

    public void stopAnimation() {
        if (progressView != null) {
            progressView.clearAnimation();
        }
    }


    /**
     * Returns a value in [start, end). For example, (3200, 5200) with a draw of 0.1 gives 3200 +
     * 200 = 3400.
     */
    public final int randomRange(int start, int end) {
        return start + (int) (Math.random() * (end - start));
    }

    /**
     * Prepends the item, resets the adapter's list and animates the insertion at 0; the item is
     * kept even if the adapter is null.
     */
    public final void addItem(Object obj) {
        items.add(0, obj);
        if (adapter != null) {
            adapter.setItems(items);
            adapter.notifyItemInserted(0);
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Not gated by the ready flag.
     */
    public final void showFullScreenVideo() {
        FullScreenVideoPresenter.getInstance(activity).showFullScreenVideo(activity);
    }

    public String logTag = "WifiDetectView";

    /**
     * An empty or null result hides the banner view; otherwise the first ad is kept for
     * advanceProgress and, on the fallback layout, bound to the banner view.
     */
    @Override
    public void onBannerAdLoaded(List<BannerAdInfo> bannerAdInfos) {
        if (bannerAdInfos == null || bannerAdInfos.isEmpty()) {
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.GONE);
            }
        } else {
            bannerAdInfo = bannerAdInfos.get(0);
            if (bannerAdView != null) {
                bannerAdView.setVisibility(View.VISIBLE);
                bannerAdView.setBannerAdInfo(bannerAdInfo);
                bannerAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String downUrl = bannerAdInfo.getUrl();
                        // Same download rule as the detect screen: && binds tighter than ||, and
                        // downUrl is checked for null before it is dereferenced.
                        if (bannerAdInfo.getStyle() == 1 || "app".equals(bannerAdInfo.getAdType()) || downUrl != null && (downUrl.startsWith("http://") || downUrl.startsWith("https://")) && downUrl.endsWith(".apk")) {
                            // A download-style ad with an empty URL does nothing on click.
                            if (TextUtils.isEmpty(downUrl)) {
                                return;
                            }

                            new DownloadPresenter(activity).start(downUrl, null);
                            return;
                        }

                        // Any other ad opens in the in-app web page with its URL, title, view time
                        // and claimed state.
                        Intent intent = new Intent(activity, X5WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("Url", bannerAdInfo.getUrl());
                        bundle.putString("Title", bannerAdInfo.getTitle());
                        bundle.putString("Task", "H5AD");
                        bundle.putInt("ViewTime", bannerAdInfo.getViewTime());
                        bundle.putBoolean("HasGot", bannerAdInfo.isHasGot());
                        bundle.putInt("position", GoldEvent.POSITION_WITH_DRAW);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onBannerAdError(int code, String msg) {
        // Only logs the error code and message.
        Logger.error(logTag, "errCode = " + code + " errMsg = " + msg);
    }

    /**
     * Passes this view as the BannerAdListener, with the stored sid and page code "8"; nothing is
     * requested while ready is set.
     */
    public final void requestAd() {
        if (AppApplication.ready) {
            return;
        }
        //请求页面广告
        PageAdModel model = new PageAdModel(this);
        model.loadPageAds(SpUtils.getString("sid", activity), "8");
    }
}

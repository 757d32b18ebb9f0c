/*
 * Runs a WiFi safety-check screen as a chain of timed steps posted on the main thread, with
 * results shown newest-first in a RecyclerView. init picks a layout by whether WiFi is connected
 * and requests page ads. On the connected layout, initViews wires the list, starts a Lottie
 * animation and posts startSecurityCheck. Each start method prepends a WifiDetectBean and, after a
 * random delay, hands that same bean to the presenter. onSecurityCheckComplete and
 * onDeviceScanComplete fill the bean in place and post the next step. The shared
 * AppApplication.ready flag suppresses ad requests, banner rows and full-screen video.
 */
package com.garrilix.yundong.wifi.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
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
import com.garrilix.yundong.View.ItemFadeAnimator;
import com.garrilix.yundong.base.XLinearLayoutManager;
import com.garrilix.yundong.listener.BannerAdListener;
import com.garrilix.yundong.listener.MarkerListener;
import com.garrilix.yundong.dialog.presenter.DownloadPresenter;
import com.garrilix.yundong.home.ad.model.PageAdModel;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.garrilix.yundong.wifi.presenter.WifiDetectPresenter;
import com.garrilix.yundong.wifi.utils.WifiUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.drakeet.multitype.MultiTypeAdapter;

/**
 * 显示视图
 */
public class WifiDetectView implements View.OnClickListener, BannerAdListener {
    /**
     * Used for inflation, finishing, starting intents and reading the stored sid; when it is null,
     * init returns and nothing is built.
     */
    public Activity activity;
    public WifiDetectPresenter presenter;
    public RelativeLayout rootView;
    public RelativeLayout topLayout;
    public LottieAnimationView animationView;
    public TextView statusText;
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    /**
     * Backing list for the adapter, newest first, because addItem always inserts at index 0.
     */
    public List<Object> items = new ArrayList<>();

    /**
     * Index 0 titles the device-scan row and index 1 titles the security row.
     */
    public String[] sectionTitles = new String[]{"在线设备", "安全检测"};
    public String[] securityItems = new String[]{"检查网络是否被监听", "检查是否为钓鱼WiFi", "检查是否遭到DNS劫持", "检查是否加密", "检查Arp是否异常", "检查是否存在SSL Strip"};
    /**
     * Only index 0 is read, by onSecurityCheckComplete.
     */
    public String[] safetyLabels = new String[]{"安全", "不安全"};

    public boolean toMainActivity;
    public BannerAdView bannerAdView;

    /**
     * Milliseconds chosen once in initViews: the security delay falls in [4200, 6200) and the
     * device delay in [1000, 3200).
     */
    public int securityCheckDelay;
    public int deviceScanDelay;

    /**
     * Only the activity and presenter are kept; no view exists until init runs.
     */
    public WifiDetectView(Activity activity, WifiDetectPresenter presenter, MarkerListener markerListener) {
        this.activity = activity;
        this.presenter = presenter;
    }

    /**
     * Null until init inflates a layout, and stays null if init returned early.
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * recyclerView must already be found; registering three classes lets the one items list mix
     * result beans and ad entries.
     */
    public final void initAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(WifiDetectBean.class, new WifiDetectViewBinder());
        adapter.register(HomeMeAdTask.class, new WifiDetectAdViewBinder());
        adapter.register(BannerAdInfo.class, new BannerAdViewBinder());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requires rootView to be the connected layout. bannerAdView is not looked up here, so it
     * stays null on this path.
     */
    public final void initViews() {
        topLayout = rootView.findViewById(R.id.topLay);
        ImageView backView = rootView.findViewById(R.id.back_iv);
        animationView = rootView.findViewById(R.id.animationIv);
        statusText = rootView.findViewById(R.id.wifi_detect_tv);
        recyclerView = rootView.findViewById(R.id.recyclerView);


        backView.setOnClickListener(this);

        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        ItemFadeAnimator itemAnimator = new ItemFadeAnimator();
        // New rows fade in over 800 ms, which the 300 ms and 500 ms step gaps overlap.
        itemAnimator.setAddDuration(800);
        recyclerView.setItemAnimator(itemAnimator);
        initAdapter();

        startAnimation();

        // For example, a random draw of 0.5 gives 4200 + 0.5 × 2000 = 5200 ms before the presenter
        // receives the security bean.
        securityCheckDelay = randomRange(4200, 6200);
        deviceScanDelay = randomRange(1000, 3200);
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                startSecurityCheck();
            }
        }, 300);
    }

    /**
     * Turns the scan result into one summary line; a null or empty device list counts as 0. With 3
     * devices the line reads 发现3台设备连接此WiFi. A full refresh is used because the bean changed in
     * place rather than being inserted.
     */
    public void onDeviceScanComplete(WifiDetectBean bean) {
        bean.setItems(Arrays.asList(new String[]{"发现"
                + (bean.getDeviceInfos() != null && !bean.getDeviceInfos().isEmpty() ? bean.getDeviceInfos().size() : 0)
                + "台设备连接此WiFi"}));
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
                showFullScreenVideo();
            }
        }, 50);
    }

    /**
     * Sets status 0, the first safety label and all six check names on the bean, whatever the
     * presenter stored in it.
     */
    public void onSecurityCheckComplete(WifiDetectBean bean) {
        bean.setItemStatus(0);
        bean.setItemText(safetyLabels[0]);
        bean.setItems(Arrays.asList(securityItems));
        bean.setEnd(true);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        // The 500 ms pause lets the refreshed row settle before the next step.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                //Android Q 是 Android 10
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    showBannerAd();
                    showFullScreenVideo();
                } else {
                    showBannerAd();
                    startDeviceScan();
                }
            }
        }, 500);
    }

    /**
     * Replaces the running animation with a static image and turns the header green.
     */
    public void showSafeResult() {
        if (animationView != null) {
            animationView.clearAnimation();
            animationView.setImageResource(R.mipmap.wifi_safe_safe);
        }

        if (statusText != null) {
            statusText.setText("WiFi非常安全");
        }

        if (topLayout != null) {
            topLayout.setBackgroundResource(R.mipmap.wifi_safe_top_bg_green);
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
     * Must run before getRootView is used.
     */
    public void init(Bundle savedInstanceState) {
        if (activity == null) {
            return;
        }

        // When the key was never stored, the default 1 makes this true.
        toMainActivity = Hawk.get("KEY_TO_MAIN_ACTIVITY", 1) == 1;
        if (toMainActivity) {
            // Setting the shared ready flag here turns off requestAd, showBannerAd and
            // showFullScreenVideo for the whole screen.
            AppApplication.ready = true;
        }

        // Only the connected layout runs the detection chain; the other layout is static apart
        // from its banner.
        if (WifiUtils.isWifiConnected(activity)) {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_view, null);
            requestAd();
            //初始化界面 扫描设备/检测安全
            initViews();
        } else {
            rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_no_wifi_view, null);
            View backIv = rootView.findViewById(R.id.back_iv);
            backIv.setOnClickListener(this);
            TextView titleTv = rootView.findViewById(R.id.titleTv);
            titleTv.setText("WiFi安全检查");
            TextView textTv = rootView.findViewById(R.id.textTv);
            textTv.setText("您当前未连接WiFi\n无法为您提供安全检测");
            // Only this layout has a banner view, so the click handling in onBannerAdLoaded
            // applies only here.
            bannerAdView = rootView.findViewById(R.id.bannerAdView);
            requestAd();

        }
    }


    /**
     * The bean captured by the runnable is the one already in items. Changes the presenter makes
     * to it appear once onDeviceScanComplete refreshes the adapter.
     */
    public final void startDeviceScan() {
        if (statusText != null) {
            statusText.setText("正在进行在线设备扫描");
        }
        WifiDetectBean bean = new WifiDetectBean();
        // Type 1 marks the device row; the security row uses 0.
        bean.setItemType(1);
        bean.setTitle(sectionTitles[0]);
        addItem(bean);
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.scanOnlineDevices(bean);
                }
            }
        }, deviceScanDelay);
    }


    /**
     * Same pattern as startDeviceScan, with type 0 and the security title.
     */
    public final void startSecurityCheck() {
        if (statusText != null) {
            statusText.setText("正在进行安全检测");
        }
        WifiDetectBean bean = new WifiDetectBean();
        bean.setItemType(0);
        bean.setTitle(sectionTitles[1]);
        addItem(bean);
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.checkSecurity(bean);
                }
            }
        }, securityCheckDelay);
    }

    public final void startAnimation() {
        // Starts the animation only when it is not already running.
        if (animationView != null && !animationView.isAnimating()) {
            animationView.setRenderMode(RenderMode.AUTOMATIC);
            // The frames that wifi_detect.json references are loaded from the wifi_detect assets
            // folder.
            animationView.setImageAssetsFolder("wifi_detect");
            animationView.setAnimation("wifi_detect.json");
            animationView.playAnimation();
        }
    }

    public void stopAnimation() {
        if (animationView != null) {
            animationView.clearAnimation();
        }
    }


    /**
     * Adds a fresh security row after 300 ms; earlier rows stay in the list.
     */
    public void restartSecurityCheck() {
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {
                startSecurityCheck();
            }
        }, 300);
    }

    /**
     * Returns a value in [start, end), since Math.random is below 1 and the cast truncates. For
     * example, (1000, 3200) with a draw of 0.25 gives 1000 + 550 = 1550.
     */
    public final int randomRange(int start, int end) {
        return start + (int) (Math.random() * (end - start));
    }

    /**
     * The item is recorded even before the adapter exists. setItems is called each time so the
     * adapter sees the current list, notifyItemInserted(0) animates the new row, and scrolling to
     * 0 keeps it in view.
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
     * Skipped whenever the shared ready flag is set.
     */
    public final void showFullScreenVideo() {
        if (AppApplication.ready) {
            return;
        }

        FullScreenVideoPresenter.getInstance(activity).showFullScreenVideo(activity);
    }

    /**
     * The first ad from the last non-empty load; while it is null, showBannerAd adds nothing.
     */
    public BannerAdInfo bannerAdInfo;

    public final void showBannerAd() {
        if (AppApplication.ready) {
            return;
        }
        if (bannerAdInfo != null) {
            addItem(bannerAdInfo);
        }
    }

    /**
     * An empty or null result hides the banner view. Otherwise the first ad is kept; on the
     * connected layout it is only stored for showBannerAd, because bannerAdView is null there.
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
                        // Because && binds tighter than ||, the apk test is scheme AND .apk
                        // suffix, and it is ORed with style 1 or the "app" ad type. A null downUrl
                        // never matches the apk test.
                        if (bannerAdInfo.getStyle() == 1 || "app".equals(bannerAdInfo.getAdType()) || downUrl != null && (downUrl.startsWith("http://") || downUrl.startsWith("https://")) && downUrl.endsWith(".apk")) {
                            // A download-style ad with an empty URL does nothing on click.
                            if (TextUtils.isEmpty(downUrl)) {
                                return;
                            }

                            new DownloadPresenter(activity).start(downUrl, null);
                            return;
                        }

                        // Any other ad opens in the in-app web page, which receives the ad's view
                        // time and claimed state.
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
        // Only logs; the banner view keeps its current visibility.
        Logger.error(logTag, "errCode = " + code + " errMsg = " + msg);
    }

    public String logTag = "WifiDetectView";
    /**
     * This view is passed as the BannerAdListener, and the stored sid and page code "8" go to the
     * load call; nothing is requested while ready is set.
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

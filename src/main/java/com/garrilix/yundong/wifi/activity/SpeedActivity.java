/*
 * Runs a two-phase network speed test. Pressing start or retest schedules a delayed task that
 * measures latency and download speed, and the download tester's completion then starts a separate
 * upload test. SpeedManager listeners feed the results into the dashboard and text views, each
 * speed multiplied by three before display, and the final download figure is also saved in Hawk.
 * When the upload finishes, a full-screen video is requested, and a CloseFullScreenVideoEvent
 * received over EventBus swaps the testing layout for the results layout. BannerAdModel loads
 * banner ads into two carousels; a tap opens either a dispatch task or a web page.
 */
package com.garrilix.yundong.wifi.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.yundong.Bean.BannerBean;
import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.Bean.GoldEvent;
import com.garrilix.yundong.Bean.TaskContinueEvent;
import com.garrilix.yundong.R;
import com.garrilix.yundong.Ui.X5WebViewActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.NetworkUtils;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.Utils.SystemUtils;
import com.garrilix.yundong.Utils.ToastUtils;
import com.garrilix.yundong.base.BaseFragmentActivity;
import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.dialog.fragment.EmptyDialogFragment;
import com.garrilix.yundong.dispatch.DispatchActivity;
import com.garrilix.yundong.dispatch.DispatchUtils;
import com.garrilix.yundong.glide.GlideImageLoader;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.model.BannerAdModel;
import com.garrilix.yundong.listener.BannerLoadListener;
import com.garrilix.yundong.lottery.presenter.FullScreenVideoPresenter;
import com.garrilix.yundong.thread.MainThreadPoster;
import com.garrilix.yundong.thread.NamedRunnable;
import com.garrilix.yundong.wifi.utils.WifiUtils;
import com.garrilix.yundong.wifi.view.SpeedDashboardView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络测速
 */
public class SpeedActivity extends BaseFragmentActivity implements View.OnClickListener, BannerLoadListener, OnBannerListener {

    public TextView tipsView;
    public TextView startButton;
    public TextView testAgainButton;
    public TextView netDelayView;
    public TextView downloadSpeedView;
    public TextView uploadSpeedView;
    public LinearLayout backLayout;

    /**
     * Holds the running tester: first the download tester, then the upload tester that replaces
     * it. cancelSpeedTest stops whichever one is here when the activity is destroyed.
     */
    public com.tools.speedlib.SpeedManager speedTester;

    public TextView bandwidthView;
    public TextView netSpeedView;
    public SpeedDashboardView dashboardView;

    public RelativeLayout testLayout;
    public LinearLayout doneLayout;
    public Context context;
    public EmptyDialogFragment dialogFragment;
    public Banner banner1;
    public Banner banner2;
    public BannerAdModel adModel;
    /**
     * Set by onBannerLoaded. OnBannerClick indexes this list by the carousel position.
     */
    public List<BannerBean> banners;
    /**
     * Rebuilt from banners on each setupBanners call; banners with an empty photo are left out.
     */
    public List<String> photoUrls = new ArrayList<>();
    public String logTag = "JLSpeedActivity";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Keeps the display awake for as long as this activity's window is shown, so the test is
        // not cut short by screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_speed);
        context = this;
        initImmersionBar();
        initViews();
        initAd();
        // Paired with unregister in onDestroy. Both @Subscribe handlers receive their events on
        // the main thread.
        EventBus.getDefault().register(this);

        EventReporter.getInstance().reportEvent(context,"count_into_net_speed");
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // Stops any running tester. The listeners also check isFinishing and isDestroyed, so late
        // callbacks do not touch views.
        cancelSpeedTest();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        // The carousels exist only after banners have loaded, hence the null checks. Autoplay is
        // paused here and resumed in onResume.
        if (banner1 != null) {
            banner1.stopAutoPlay();
        }
        if (banner2 != null) {
            banner2.stopAutoPlay();
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if (banner1 != null) {
            banner1.startAutoPlay();
        }
        if (banner2 != null) {
            banner2.startAutoPlay();
        }
    }
    public final void initAd() {

        // When AppApplication.ready is true, no banners are requested, so banner1 and banner2 stay
        // null for this screen.
        if (AppApplication.ready) return;

        adModel = new BannerAdModel(this);
        String sid = SpUtils.getString("sid", context);
        // Passes the stored sid and the fixed slot value "7". The result arrives through
        // onBannerLoaded or onBannerError.
        adModel.loadBanners(sid ,"7");
    }
    @Override
    public void OnBannerClick(int position) {
        // Positions outside the loaded list are ignored; with 3 banners, position 3 does nothing.
        if (banners != null && (position >= 0 && position < banners.size())){
            Logger.debug("OnBannerClick","position = " + position);
            if (context == null) return;
            String url = banners.get(position).getUrl();
            // Virtual URLs are routed to an in-app task by name. Any other URL opens in
            // X5WebViewActivity with an empty title and task "H5".
            if (DispatchUtils.isVirtual(url)){
                String task = DispatchUtils.getTaskName(url);
                DispatchActivity.startDispatch(context,task,"");
            }else {
                Intent intent = new Intent(context, X5WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("Url",url);
                bundle.putString("Title","");
                bundle.putString("Task","H5");
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onBannerLoaded(List<BannerBean> list) {
        this.banners = list;
        // Builds both carousels from the new list.
        setupBanners();
        Logger.error(logTag,"onSuccess ");
    }

    @Override
    public void onBannerError(int i, String s) {
        Logger.error(logTag,"bannerAdInfo errCode = " + i + " errMsg = " + s);
    }

    @Override
    public void initImmersionBar() {

        ImmersionBar configurator = ImmersionBar.with(this);
        configurator.statusBarDarkFont(false);
        configurator.keyboardEnable(false);
        configurator.navigationBarDarkIcon(true);
        configurator.navigationBarColor("#ffffff");
        configurator.navigationBarColorTransform("#ffffff");
        configurator.init();
    }

    @Override
    public void onBackPressed() {

        // Back always goes to HomeActivity with a fade and finishes this screen, rather than
        // returning to whatever screen came before; the back button in the layout uses the same
        // path.
        startActivity(new Intent(this,HomeActivity.class));
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:

                onBackPressed();

                break;
            case R.id.start_btn:

                // With no connection, a toast is shown and the start button stays visible.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {

                    ToastUtils.postShortToast("请先链接网络，再测速");
                    return;
                }

                startButton.setVisibility(View.GONE);

                showTip("正在检查网络延迟");
                startSpeedTest();
                EventReporter.getInstance().reportEvent(this,"count_click_cs");
                break;

            case R.id.test_again:
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_NO) {

                    ToastUtils.postShortToast("请先链接网络，再测速");
                    return;
                }

                // A retest resets the three results to placeholders and the dashboard to 0. It
                // also switches back to the testing layout before starting the same flow as the
                // start button.
                netDelayView.setText("--ms");
                downloadSpeedView.setText("--/s");
                uploadSpeedView.setText("--/s");
                updateDashboard(0);

                testLayout.setVisibility(View.VISIBLE);
                doneLayout.setVisibility(View.GONE);
                startButton.setVisibility(View.GONE);

                showTip("正在检查网络延迟");
                startSpeedTest();
                EventReporter.getInstance().reportEvent(this,"count_click_cs");
                break;
        }
    }

    public final void initViews() {

        tipsView = (TextView) findViewById(R.id.tips);
        startButton = (TextView) findViewById(R.id.start_btn);
        testAgainButton = (TextView) findViewById(R.id.test_again);
        netDelayView = (TextView) findViewById(R.id.net_delay);
        downloadSpeedView = (TextView) findViewById(R.id.download_speed);
        uploadSpeedView = (TextView) findViewById(R.id.upload_speed);
        backLayout = (LinearLayout) findViewById(R.id.back);

        bandwidthView = (TextView) findViewById(R.id.daikuan);
        netSpeedView = (TextView) findViewById(R.id.net_speed);
        dashboardView = (SpeedDashboardView)findViewById(R.id.dashboard_view);

        testLayout = (RelativeLayout) findViewById(R.id.testLay);//测试中
        doneLayout = (LinearLayout) findViewById(R.id.doneLay);//测试完成


        // Only the testing layout is visible at first; doneLayout appears once the full-screen
        // video has closed.
        doneLayout.setVisibility(View.GONE);

        backLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);
        testAgainButton.setOnClickListener(this);
        updateNetworkInfo();
        updateDashboard(0);

    }



    public final void updateNetworkInfo() {

        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();

        // With no network, the dashboard keeps its current name and type.
        if (networkType != NetworkUtils.NetworkType.NETWORK_NO) {

            if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {

                dashboardView.setNetName(WifiUtils.getWifiName());

                dashboardView.setNetType("WiFi");

            } else {
                String netType = SystemUtils.getSimOperator(this);
                Logger.error("SpeedManager","netType = " +netType);
                String networkName = "";
                // Maps the SIM operator code to a display name using the listed code groups. An
                // unlisted code leaves the name empty.
                if ("46000".equals(netType) || "46002".equals(netType) || "46007".equals(netType) || "46004".equals(netType)) {
                    //中国移动
                    networkName = "中国移动";
                } else if ("46001".equals(netType) || "46006".equals(netType) || "46009".equals(netType)) {
                    //中国联通
                    networkName = "中国联通";
                } else if ("46003".equals(netType) || "46011".equals(netType) || "46005".equals(netType)) {
                    //中国电信
                    networkName = "中国电信";
                }
                dashboardView.setNetName(networkName);

                // Network types other than 5G, 4G and 3G set no type label.
                if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_5G){
                    dashboardView.setNetType("5G");
                }else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_4G){
                    dashboardView.setNetType("4G");
                }else if (NetworkUtils.getNetworkType() == NetworkUtils.NetworkType.NETWORK_3G){
                    dashboardView.setNetType("3G");
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CloseFullScreenVideoEvent event) {

        if (event != null) {

            // Ends the test flow: the results layout replaces the testing layout once the
            // full-screen video has been closed.
            if (dialogFragment != null) {

                dialogFragment.dismissAllowingStateLoss();
            }

            if (testLayout != null && doneLayout != null) {

                testLayout.setVisibility(View.GONE);
                doneLayout.setVisibility(View.VISIBLE);
            }
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(TaskContinueEvent event) {

        if (event != null) {

            // Only events for the speed-test position with type 5000 close the dialog; all others
            // are ignored.
            if (event.getPosition() == GoldEvent.POSITION_NET_CS && event.getType() == 5000) {

                if (dialogFragment != null) {

                    dialogFragment.dismissAllowingStateLoss();
                }
            }
        }
    }

    public final void updateDashboard(long realTimeSpeed) {
        if (dashboardView!=null) {
            // Also used with 0 to reset the needle before a test.
            dashboardView.setRealTimeSpeed(realTimeSpeed, 2);
        }
    }

    public final void showTip(final String text) {

        if (tipsView == null) return;

        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(text);
    }

    public final void showBandwidth(long finalDownSpeed) {

        if (bandwidthView != null) {

            // The cast applies to finalDownSpeed * 8, and the integer division truncates the
            // result. For example, 1,048,576 gives 8,388,608 / 1,048,576 = 8, shown as 相当于8M宽带,
            // and 1,500,000 gives 12,000,000 / 1,048,576 = 11.
            bandwidthView.setText("相当于" + (int)(finalDownSpeed * 8) / (1024 * 1024) + "M宽带");
        }
    }

    public final void showFullScreenVideo() {

        // The results layout appears only when a CloseFullScreenVideoEvent is received afterwards.
        FullScreenVideoPresenter.getInstance(this).showFullScreenVideo(this);
    }

    public final void startSpeedTest() {

        // Builds and starts the download tester one second later on the main thread, leaving the
        // latency tip on screen meanwhile.
        MainThreadPoster.postOnMainDelayed(new NamedRunnable() {
            @Override
            public void run() {

                com.tools.speedlib.SpeedManager.Builder builder = new com.tools.speedlib.SpeedManager.Builder();
                builder.setNetDelayListener(new com.tools.speedlib.listener.NetDelayListener() {
                    @Override
                    public void result(String delayTime) {

                        // The listener can fire after the activity has closed, so each callback
                        // returns early in that case.
                        if (isFinishing() || isDestroyed() || netDelayView == null) return;

                        netDelayView.setText(delayTime);

                        showTip("正在测试下载速度");

                        Logger.error("SpeedManager","delay = " +delayTime);
                    }
                });
                builder.setSpeedListener(new com.tools.speedlib.listener.SpeedListener() {
                    @Override
                    public void speeding(long downSpeed, long upSpeed) {

                        if (isFinishing() || isDestroyed() || downloadSpeedView == null || netSpeedView == null) return;

                        // Every displayed speed is tripled; a reported 500,000 becomes 1,500,000
                        // for the dashboard, the text views and the bandwidth estimate.
                        long scaledDownSpeed = downSpeed * 3;

                        updateDashboard(scaledDownSpeed);

                        // fomartSpeed returns the number at index 0 and the unit at index 1. Both
                        // fill the net_speed HTML string and are joined for the download text.
                        String[] formatSpeed = com.tools.speedlib.utils.ConverUtil.fomartSpeed(scaledDownSpeed);

                        //网速
                        netSpeedView.setText(Html.fromHtml(getString(R.string.net_speed,formatSpeed[0],formatSpeed[1])));

                        //下载速度
                        downloadSpeedView.setText(formatSpeed[0] + formatSpeed[1]);

                        //带宽
                        showBandwidth(scaledDownSpeed);

                        Logger.error("SpeedManager","downSpeed = " + downSpeed + "upSpeed = " + upSpeed);
                    }

                    @Override
                    public void finishSpeed(long finalDownSpeed, long finalUpSpeed) {

                        if (isFinishing() || isDestroyed() || downloadSpeedView == null || netSpeedView == null) return;

                        // When the download finishes, the scaled result is displayed and saved,
                        // and startUploadTest then stops this tester and starts the upload phase.
                        long scaledDownSpeed = finalDownSpeed * 3;

                        updateDashboard(scaledDownSpeed);

                        String[] formatSpeed = com.tools.speedlib.utils.ConverUtil.fomartSpeed(scaledDownSpeed);

                        //网速
                        netSpeedView.setText(Html.fromHtml(getString(R.string.net_speed,formatSpeed[0],formatSpeed[1])));

                        //下载速度
                        downloadSpeedView.setText(formatSpeed[0] + formatSpeed[1]);

                        // The traffic monitor (TrafficView) shows the last result.
                        Hawk.put("KEY_NET_SPEED", formatSpeed[0]);
                        Hawk.put("KEY_NET_SPEED_UNIT", formatSpeed[1]);
                        // Stores the formatted number, its unit and the local time of the test as
                        // MM-dd HH:mm.
                        Hawk.put("KEY_NET_SPEED_UPDATE_TIME", new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));

                        //测试上传带宽
                        startUploadTest();

                        //带宽
                        showBandwidth(scaledDownSpeed);

                        Logger.error("SpeedManager","finalDownSpeed = " + finalDownSpeed + "finalUpSpeed = " + finalUpSpeed);
                    }

                });
                // The latency check gets only the host part of the test URL, without scheme or
                // path.
                builder.setPindCmd(Uri.parse(getSpeedUrl()).getHost());
                // The sample count of 60 and the 15000 ms timeout are the same for the download
                // and upload phases.
                builder.setSpeedCount(60);
                builder.setSpeedUrl(getSpeedUrl());
                builder.setSpeedTimeOut(15000L);
                // The field must be assigned before startSpeed() starts the test, because startUploadTest
                // and cancelSpeedTest both act on speedTester.
                speedTester = builder.builder();
                speedTester.startSpeed();//启动测试
            }
        }, 1000);
    }

    public final void startUploadTest() {

        // The download tester is stopped before the field is overwritten, because after that only
        // the upload tester can be reached through speedTester.
        speedTester.finishSpeed();

        showTip("正在测试上传速度");

        com.tools.speedlib.SpeedManager.Builder builder = new com.tools.speedlib.SpeedManager.Builder();
        // This tester has no delay listener. Only upSpeed drives the views, and downSpeed is just
        // logged.
        builder.setSpeedListener(new com.tools.speedlib.listener.SpeedListener() {
            @Override
            public void speeding(long downSpeed, long upSpeed) {

                if (isFinishing() || isDestroyed() || uploadSpeedView == null) return;

                // Tripled like the download figures; an upSpeed of 200,000 is formatted and shown
                // as 600,000.
                long scaledUpSpeed = upSpeed * 3;

                String[] formatSpeedArr = com.tools.speedlib.utils.ConverUtil.fomartSpeed(scaledUpSpeed);

                uploadSpeedView.setText(formatSpeedArr[0] + formatSpeedArr[1]);

                updateDashboard(scaledUpSpeed);

                Logger.error("SpeedManager","downSpeed = " + downSpeed + "upSpeed = " + upSpeed);
            }

            @Override
            public void finishSpeed(long finalDownSpeed, long finalUpSpeed) {

                if (isFinishing() || isDestroyed() || uploadSpeedView == null || testLayout == null || doneLayout == null) return;

                long scaledUpSpeed = finalUpSpeed * 3;

                String[] formatSpeedArr = com.tools.speedlib.utils.ConverUtil.fomartSpeed(scaledUpSpeed);

                uploadSpeedView.setText(formatSpeedArr[0] + formatSpeedArr[1]);

                updateDashboard(scaledUpSpeed);

                showTip("网络测速完成");

                // The last step of the test. doneLayout stays hidden until the video's close event
                // arrives.
                showFullScreenVideo();
                Logger.error("SpeedManager","finalDownSpeed = " + finalDownSpeed + "finalUpSpeed = " + finalUpSpeed);
            }
        });
        builder.setPindCmd(Uri.parse(getSpeedUrl()).getHost());
        builder.setSpeedCount(60);
        builder.setSpeedUrl(getSpeedUrl());
        builder.setSpeedTimeOut(15000L);
        speedTester = builder.builder();
        speedTester.startSpeed();//启动测试
    }

    /**
     * The file the test downloads (a setting, KEY_SPEED_TEST_URL); by default the app's own server
     * serves it. Its host is also the one the delay is measured to.
     */
    public static String getSpeedUrl() {
        // The default joins the base URL and the relative path directly, so the base URL must end
        // with a slash for the path to be valid.
        return Hawk.get("KEY_SPEED_TEST_URL", ApiConfig.getBaseUrl() + "Uploads/cesu/test.zip");
    }

    public final void cancelSpeedTest() {

        // speedTester is null until the delayed start has run, so destroying the screen before
        // then has nothing to stop.
        if (speedTester != null) {

            speedTester.finishSpeed();
        }
    }
    public final void setupBanners() {
        // A null or empty list builds no carousels and leaves both hidden.
        if (photoUrls == null ||banners == null || banners.isEmpty()) return;
        photoUrls.clear();
        // The carousels are looked up here rather than in initViews, so they stay null until
        // banners arrive. Both show the same images every 3000 ms and report clicks to this
        // activity.
        banner1 = findViewById(R.id.banner_1);
        banner1.setVisibility(View.VISIBLE);
        for(int i= 0;i < banners.size();i ++){
            String photo = banners.get(i).getPhoto();
            if (!TextUtils.isEmpty(photo)){
                photoUrls.add(photo);
            }
        }
        banner1.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner1.setImages(photoUrls);//设置图片
        banner1.setDelayTime(3000);//设置轮播时间
        banner1.setOnBannerListener(this);
        banner1.start();//开始轮播
        banner2 = findViewById(R.id.banner_2);
        banner2.setVisibility(View.VISIBLE);
        banner2.setImageLoader(new GlideImageLoader());//设置图片加载器
        banner2.setImages(photoUrls);//设置图片
        banner2.setDelayTime(3000);//设置轮播时间
        banner2.setOnBannerListener(this);
        banner2.start();//开始轮播
    }
}

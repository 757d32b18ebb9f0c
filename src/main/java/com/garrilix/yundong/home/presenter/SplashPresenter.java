/*
 * Shows a splash ad before the home screen and leaves it by posting CloseHomeSplashEvent on the
 * default EventBus. requestPermissions asks for phone-state and storage permissions and loads the
 * ad only when none are missing. loadSplashAd arms a 6000 ms fallback message and then starts the
 * ad load, also with 6000 as its timeout. The adFinished flag is set by show, skip, dismiss, load
 * success and load timeout, and once set it turns the fallback message into a no-op. Show and
 * click events are reported through AdReportModel, the click once per shown ad.
 */
package com.garrilix.yundong.home.presenter;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.splash.TTSplashAd;
import com.bytedance.msdk.api.splash.TTSplashAdListener;
import com.bytedance.msdk.api.splash.TTSplashAdLoadCallback;
import com.garrilix.yundong.Bean.CloseHomeSplashEvent;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.View.DelayHandler;
import com.garrilix.yundong.home.ad.model.AdReportModel;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashPresenter implements DelayHandler.HandlerCallback {



    /**
     * Created on the first report and reused after that.
     */
    public AdReportModel splashAdModel;
    public FragmentActivity activity;


    public TTSplashAd splashAd; //开屏广告对象

    public SplashPresenter(FragmentActivity activity, FrameLayout adContainer, RelativeLayout splashContainer) {
        this.activity = activity;
        this.splashContainer = splashContainer;
        this.adContainer = adContainer;
    }

    /**
     * Set by the ad callbacks and never reset; once true, handleMsg ignores the timeout message.
     */
    public boolean adFinished;
    /**
     * Cleared when an ad shows and set on its first click, so repeated clicks on one ad are
     * reported once.
     */
    public boolean adClicked;
    public FrameLayout adContainer;//开屏容器
    public RelativeLayout splashContainer;//开屏容器
    /**
     * DelayHandler calls back handleMsg on this presenter.
     */
    public final DelayHandler handler = new DelayHandler(this);

    @Override
    public void handleMsg(Message msg) {
        // Message 1000 is the one loadSplashAd sends with a 6000 ms delay. If no ad callback has
        // set adFinished by then, the screen moves on.
        if (msg.what == 1000) {
            if (adFinished) {
                return;
            }
            Logger.debug(tag, "广告已超时，跳到主页面");
            jumpToHome();
        }
    }

    public final void logAdEvent(String aid, String name, String se, String level, String preEcpm) {
        if (splashAdModel == null) {
            splashAdModel = new AdReportModel();
        }
        splashAdModel.reportAdEvent(aid, name, se, level, preEcpm);
    }

    //android 6.0 以上需要动态申请权限
    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissions() {
        String[] permissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        List<String> mPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            // Keeps only the permissions not yet granted. Example: if only storage is missing, the
            // request array holds that one entry.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.size() == 0) {//说明有权限
            loadSplashAd();
        } else {

            String[] tempPermissions = new String[mPermissionList.size()];
            mPermissionList.toArray(tempPermissions);
            // Uses 1000 as the request code; the ad load does not start in this branch.
            activity.requestPermissions(tempPermissions, 1000);
        }

    }

    public String tag = "HomeSplashPresenter";

    /**
     * 加载开屏广告
     */
    public void loadSplashAd() {
        if (activity == null) {
            return;
        }

        // The timeout message is queued before the ad object exists, so even a failing load ends
        // on the home page.
        Logger.debug(tag, "loadSplashAd ");
        //超时未结束则跳到主页面
        handler.sendEmptyMessageDelayed(1000, 6000);


        // The ad is created with AdCodeUtils.getBannerCodeId as its code id.
        splashAd = new TTSplashAd(activity, AdCodeUtils.getBannerCodeId());
        splashAd.setTTAdSplashListener(new TTSplashAdListener() {
            @Override
            public void onAdClicked() {
                Logger.debug(tag, "开屏广告 onAdClick");
                if (!adClicked) {
                    adClicked = true;
                    if (splashAd != null) {
                        String aid = splashAd.getAdNetworkRitId();


                        // An empty network id is replaced with the second code id so the report
                        // always carries an id.
                        if (TextUtils.isEmpty(aid)) {
                            aid = AdCodeUtils.getBannerCodeIdTwo();

                            Logger.debug(tag, "aid == null 使用兜底  = " + aid);
                        }
                        // The platform id picks the network label; clicks are reported with level
                        // "2", and any other platform id sends no report.
                        if (splashAd.getAdNetworkPlatformId() == 3) {
                            //广点通
                            logAdEvent(aid, "广点通", "开屏广告", "2", splashAd.getPreEcpm() + "");

                        } else if (splashAd.getAdNetworkPlatformId() == 1) {
                            //穿山甲
                            logAdEvent(aid, "穿山甲", "开屏广告", "2", splashAd.getPreEcpm() + "");


                        } else if (splashAd.getAdNetworkPlatformId() == 7) {
                            //快手
                            logAdEvent(aid, "快手", "开屏广告", "2", splashAd.getPreEcpm() + "");

                        }
                    }

                }
            }

            @Override
            public void onAdDismiss() {
                Logger.debug(tag, "开屏广告 onAdDismiss");
                // Dismiss, skip and load timeout all mark the ad finished before leaving, so the
                // later timeout message does nothing.
                adFinished = true;
                jumpToHome();
            }

            @Override
            public void onAdShow() {
                // Resetting here lets the next click on this shown ad be reported.
                adClicked = false;
                Logger.debug(tag, "开屏广告展示 onAdShow ");
                adFinished = true;

                if (splashAd != null) {

                    String aid = splashAd.getAdNetworkRitId();


                    if (TextUtils.isEmpty(aid)) {
                        aid = AdCodeUtils.getBannerCodeIdTwo();
                        Logger.debug(tag, "aid == null 使用兜底 = " + aid);
                    }

                    // Shows use level "1" with the same platform-to-label choice as clicks.
                    if (splashAd.getAdNetworkPlatformId() == 3) {
                        //广点通
                        logAdEvent(aid, "广点通", "开屏广告", "1", splashAd.getPreEcpm() + "");

                    } else if (splashAd.getAdNetworkPlatformId() == 1) {
                        //穿山甲
                        logAdEvent(aid, "穿山甲", "开屏广告", "1", splashAd.getPreEcpm() + "");


                    } else if (splashAd.getAdNetworkPlatformId() == 7) {
                        //快手
                        logAdEvent(aid, "快手", "开屏广告", "1", splashAd.getPreEcpm() + "");

                    }
                }


            }

            @Override
            public void onAdSkip() {
                Logger.debug(tag, "开屏广告 onAdSkip");
                adFinished = true;
                jumpToHome();
            }
        });

        //创建广告请求参数 AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setImageAdSize(1080, 1920)
                .build();

        // The request info pairs the app id with the second code id.
        PangleNetworkRequestInfo pangleNetworkRequestInfo = new PangleNetworkRequestInfo(AdCodeUtils.getPangleAppId(), AdCodeUtils.getBannerCodeIdTwo());

        splashAd.loadAd(adSlot, pangleNetworkRequestInfo, new TTSplashAdLoadCallback() {
            @Override
            public void onAdLoadTimeout() {
                adFinished = true;
                Log.i(tag, "开屏广告加载超时.......");
                jumpToHome();
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                // Only logged. adFinished stays false, so the queued timeout message later calls
                // jumpToHome.
                Log.e(tag, "开屏广告 load splash ad error : " + adError.code + ", " + adError.message);
            }

            @Override
            public void onSplashAdLoadSuccess() {
                // Marked finished before showing, so the pending timeout cannot leave while the ad
                // is on screen.
                adFinished = true;

                if (splashContainer != null) {
                    splashContainer.setVisibility(View.VISIBLE);
                }
                if (splashAd != null) {
                    //展示开屏
                    splashAd.showAd(adContainer);
                    Log.e(tag, "adNetworkPlatformId: " + splashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + splashAd.getAdNetworkRitId()
                            + "   preEcpm: " + splashAd.getPreEcpm());
                }
                Log.e(tag, "开屏广告 load splash ad success ");
            }
        }, 6000);
    }

    /**
     * 跳转主页面
     */
    public final void jumpToHome() {
        // Does nothing once the activity is finishing or destroyed. Otherwise posting the event is
        // the only step; this method does not finish the activity itself.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new CloseHomeSplashEvent());
    }


    public void onResume() {
    }

    public void onPause() {
    }
}

/*
 * Keeps one shared full-screen video ad for the whole process. It loads an ad through the
 * mediation SDK as soon as the SDK config is ready, shows it on request, and reports show and
 * click events through AdReportModel. Loading and showing form a loop: checkConfigAndLoad loads at
 * once or waits on configCallback. showFullScreenAd shows the loaded ad or, when none is usable,
 * sets needReload so the cache callback shows the next one. Each display starts loading the next
 * ad. The flags loadSuccess, showRecorded, clickRecorded and needReload are shared by all of these
 * callbacks.
 */
package com.garrilix.yundong.lottery.presenter;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAd;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdListener;
import com.bytedance.msdk.api.fullVideo.TTFullVideoAdLoadCallback;
import com.garrilix.yundong.Bean.CloseFullScreenVideoEvent;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.ClickIntervalUtils;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.home.activity.HomeActivity;
import com.garrilix.yundong.home.ad.model.AdReportModel;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 穿山甲插页式激励视频加载展示类
 */
public class FullScreenVideoPresenter {

    /**
     * Single shared instance, created lazily in getInstance with double-checked locking; volatile
     * so other threads see it fully built.
     */
    private static volatile FullScreenVideoPresenter instance;

    /**
     * Activity used to load and show ads; replaced only when the current one is destroyed or
     * finishing, or when the new one is a HomeActivity.
     */
    private Activity activity;

    private String tag = "FullScreenVideoPresenter";

    /**
     * loadingAd is the ad being loaded or cached; readyAd is the ad handed to showFullAd, taken
     * from loadingAd at show time and destroyed on close, on error or when found unusable.
     */
    private TTFullVideoAd loadingAd;
    private TTFullVideoAd readyAd;

    //中台上报相关参数
    private AdReportModel reportModel;

    /**
     * Activity that was current when the ad was loaded; if it is gone at show time the load counts
     * as unusable.
     */
    private Activity adActivity;
    /**
     * Set by the load and cache callbacks, cleared on load failure, on display and when an
     * activity is gone; gates showing.
     */
    private boolean loadSuccess;
    /**
     * Make sure a show or a click is reported at most once per display; both are reset when a new
     * show is requested, and the ad close also resets them.
     */
    private boolean showRecorded = false;
    private boolean clickRecorded = false;
    /**
     * Set when a show found no usable ad; the next onFullVideoCached then shows the ad by itself
     * and clears the flag.
     */
    private boolean needReload;

    private FullScreenVideoPresenter(Activity activity) {
        // On a fresh instance the field is still null, so the given activity is stored, and
        // loading starts right away.
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() || activity instanceof HomeActivity) {
            this.activity = activity;
        }
        needReload = false;
        checkConfigAndLoad();
    }

    /**
     * The activity only matters on the first call; later calls return the existing instance
     * unchanged, so a new activity reaches it through showFullScreenVideo.
     */
    public static FullScreenVideoPresenter getInstance(Activity activity) {
        if (instance == null) {
            synchronized (RewardVideoPresenter.class) {
                if (instance == null) {
                    instance = new FullScreenVideoPresenter(activity);
                }
            }
        }

        return instance;
    }

    /**
     * Registered only when the SDK config is not yet loaded; it calls loadAd once the config
     * arrives and is unregistered in release.
     */
    private TTSettingConfigCallback configCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            Logger.error(tag, "load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    private void postCloseEvent() {
        EventBus.getDefault().post(new CloseFullScreenVideoEvent());
    }

    /**
     * Creates the report model on first use; actionType "1" marks a show and "2" a click, and ecpm
     * is the pre-ecpm turned into text.
     */
    private void reportAd(String adNetworkRitId, String adType, String pageType, String actionType, String ecpm) {
        if (reportModel == null) {
            reportModel = new AdReportModel();
        }
        reportModel.reportAdEvent(adNetworkRitId, adType, pageType, actionType, ecpm);
    }

    private void checkConfigAndLoad() {
        if (TTMediationAdSdk.configLoadSuccess()) {
            Logger.error(tag, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            Logger.error(tag, "load ad 当前config配置不存在，正在请求config配置....");
            TTMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * Returns with nothing loaded when no activity is set; otherwise replaces loadingAd with a
     * fresh ad for the full-screen code id.
     */
    private void loadAd() {
        if (activity == null) {
            return;
        }
        // Remembers which activity this load belongs to, checked again in showFullScreenAd.
        adActivity = activity;
        loadingAd = new TTFullVideoAd(activity, AdCodeUtils.getFullScreenCodeId());

        //设置视频参数
        TTVideoOption videoOption = VideoOptionFactory.createUnmutedOption();
        AdSlot adSlot = new AdSlot.Builder()
                .setTTVideoOption(videoOption)
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3) //奖励的数量
                .setUserID("user123") //用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(1) //必填参数，期望视频的播放方向
                .build();
        // Both success callbacks set loadSuccess; only the cache callback also serves a pending
        // show.
        loadingAd.loadFullAd(adSlot, new TTFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                //加载广告失败
                loadSuccess = false;
            }

            @Override
            public void onFullVideoAdLoad() {
                loadSuccess = true;
                Logger.debug(tag, "onFullVideoAdLoad....加载成功！");
            }

            @Override
            public void onFullVideoCached() {
                //广告缓存完成
                loadSuccess = true;
                Logger.debug(tag, "onFullVideoCached....缓存成功！");
                ClickIntervalUtils.isFullScreenVideoCacheValid();
                // needReload is cleared before showing so a later cache callback does not show
                // again by itself.
                if (needReload) {
                    needReload = false;
                    showFullScreenAd();
                }
            }
        });
    }

    /**
     * Unregisters the config callback and destroys both ad objects; the singleton itself stays in
     * place.
     */
    public void release() {
        TTMediationAdSdk.unregisterConfigCallback(configCallback);
        if (loadingAd != null) {
            loadingAd.destroy();
        }
        if (readyAd != null) {
            readyAd.destroy();
        }
    }

    /**
     * Shows readyAd when it is loaded, both activities are alive and the cache check passes.
     * Otherwise it discards the ad, sets needReload and starts a new load, so onFullVideoCached
     * shows the ad once it is cached.
     */
    private void showFullScreenAd() {
        // A destroyed or finishing current or load-time activity makes the ad count as not loaded,
        // which forces the reload branch below.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()
                || adActivity == null || adActivity.isDestroyed() || adActivity.isFinishing()) {
            loadSuccess = false;
        }
        readyAd = loadingAd;
        if (activity != null) {
            Log.e(tag, "showFullScreenAd mActivity Destroyed = " + activity.isDestroyed() + " isFinishing = " + activity.isFinishing() + " mActivity = " + activity.toString());
        }
        Logger.debug(tag, "showFullScreenAd loadSuccess = " + loadSuccess);
        if (loadSuccess && readyAd != null && ClickIntervalUtils.isFullScreenVideoCacheValid()) {
            readyAd.showFullAd(activity, new TTFullVideoAdListener() {
                // Once visible the ad is spent: loadSuccess is cleared, the first show is
                // reported, and the next ad starts loading.
                @Override
                public void onFullVideoAdShow() {
                    Logger.debug(tag, "onFullVideoAdShow");
                    loadSuccess = false;
                    if (!showRecorded && readyAd != null) {
                        showRecorded = true;
                        clickRecorded = false;
                        // Only platform ids 1, 3 and 7 are reported, each with its own network
                        // label and action "1"; ads from other ids are shown but not reported.
                        if (readyAd.getAdNetworkPlatformId() == 1) {
                            reportAd(readyAd.getAdNetworkRitId(), "穿山甲", "全屏视频", "1", readyAd.getPreEcpm() + "");
                        }
                        if (readyAd.getAdNetworkPlatformId() == 3) {
                            reportAd(readyAd.getAdNetworkRitId(), "广点通", "全屏视频", "1", readyAd.getPreEcpm() + "");
                        }
                        if (readyAd.getAdNetworkPlatformId() == 7) {
                            reportAd(readyAd.getAdNetworkRitId(), "快手", "全屏视频", "1", readyAd.getPreEcpm() + "");
                        }
                    }
                    // The load started here should only cache for the next request, not show by
                    // itself, so needReload is cleared.
                    needReload = false;
                    checkConfigAndLoad();
                }

                @Override
                public void onFullVideoAdClick() {
                    Logger.debug(tag, "onFullVideoAdClick");
                    // Only the first click of each display is reported, with action "2";
                    // clickRecorded blocks repeats until the ad closes or a new show is requested.
                    if (!clickRecorded && readyAd != null) {
                        clickRecorded = true;
                        if (readyAd.getAdNetworkPlatformId() == 1) {
                            reportAd(readyAd.getAdNetworkRitId(), "穿山甲", "全屏视频", "2", readyAd.getPreEcpm() + "");
                        }
                        if (readyAd.getAdNetworkPlatformId() == 3) {
                            reportAd(readyAd.getAdNetworkRitId(), "广点通", "全屏视频", "2", readyAd.getPreEcpm() + "");
                        }
                        if (readyAd.getAdNetworkPlatformId() == 7) {
                            reportAd(readyAd.getAdNetworkRitId(), "快手", "全屏视频", "2", readyAd.getPreEcpm() + "");
                        }
                    }
                }

                // On close both record flags reset, a CloseFullScreenVideoEvent is posted to
                // listeners, and the shown ad is destroyed and cleared.
                @Override
                public void onFullVideoAdClosed() {
                    Logger.debug(tag, "onFullVideoAdClosed");
                    clickRecorded = false;
                    showRecorded = false;
                    postCloseEvent();
                    if (readyAd != null) {
                        readyAd.destroy();
                        readyAd = null;
                    }
                }

                @Override
                public void onVideoComplete() {
                }

                // A playback error ends like a close, except that the record flags are left
                // unchanged.
                @Override
                public void onVideoError() {
                    Logger.debug(tag, "onVideoError");
                    postCloseEvent();
                    if (readyAd != null) {
                        readyAd.destroy();
                        readyAd = null;
                    }
                }

                @Override
                public void onSkippedVideo() {
                }
            });
            // Logs the network platform id, rit id and pre-ecpm of the ad just shown.
            Logger.error(tag, "adNetworkPlatformId: " + readyAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + readyAd.getAdNetworkRitId()
                    + "   preEcpm: " + readyAd.getPreEcpm());
        } else {
            // No usable ad: drop the held one and request a new load; needReload makes the cache
            // callback show it.
            if (readyAd != null) {
                readyAd.destroy();
                readyAd = null;
            }
            needReload = true;
            checkConfigAndLoad();
        }
    }

    /**
     * Returns without action only when activation is not allowed and AppApplication.ready is
     * false. When ready is true it posts a close event instead of showing; otherwise it tries to
     * show an ad.
     */
    public void showFullScreenVideo(Activity activity) {
        Logger.error(tag, "showFullScreenVideo isLoadAd = ");
        if (!ClickIntervalUtils.allowFullVideoActivation() && !AppApplication.ready) {
            return;
        }
        // A HomeActivity always takes over; any other activity only replaces one that is destroyed
        // or finishing.
        if (this.activity == null || this.activity.isDestroyed() || this.activity.isFinishing() || activity instanceof HomeActivity) {
            this.activity = activity;
        }
        // Resets the record flags so the coming display reports its show and click afresh.
        clickRecorded = false;
        showRecorded = false;
        if (AppApplication.ready) {
            postCloseEvent();
        } else {
            showFullScreenAd();
        }
    }
}

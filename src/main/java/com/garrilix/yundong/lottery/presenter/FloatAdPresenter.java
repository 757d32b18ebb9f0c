/*
 * Runs a floating ad wall: show() stores the wall view, creates the shared reward-video helper on
 * first use and hands it the wall, then either hides the wall or makes it visible and loads an ad.
 * The wall is hidden when the remote config switch is not 1 or when AppApplication.ready is true.
 * loadAdOfType installs a listener that logs each ad event, shows the view when an ad arrives,
 * reports clicks, and sends any ad message into a reward video. closeFloat hides and destroys the
 * view on the UI thread. show must run before loadAdOfType, which uses foxWallView without a null
 * check.
 */
package com.garrilix.yundong.lottery.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.EventReporter;
import com.garrilix.yundong.Utils.SpUtils;
import com.garrilix.yundong.home.ad.utils.AdCodeUtils;
import com.garrilix.yundong.home.model.AppConfigModel;
import com.mediamain.android.view.FoxWallView;
import com.mediamain.android.view.bean.MessageData;
import com.mediamain.android.view.interfaces.FoxListener;

/**
 * 推啊漂浮广告
 */
public class FloatAdPresenter {
    /**
     * Set by show(), even to null; null until the first show call.
     */
    public FoxWallView foxWallView;
    public Activity activity;
    public boolean taSdkDisabled;
    /**
     * Created once on the first show with empty task info and no gold callback, then reused by
     * later show calls.
     */
    public RewardVideoPresenter helper;

    public FloatAdPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * type 为 1 或 2 时使用对应的广告位，其它取默认广告位
     */
    public final void loadAdOfType(int type) {
        if (activity == null) return;
        // Each load installs a new listener, replacing the one set by an earlier load.
        foxWallView.setAdListener(new FoxListener() {
            @Override
            public void onReceiveAd() {
                Log.e("推啊漂浮广告", "onReceiveAd");
                // Posted through runOnUiThread so the view is only changed on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        foxWallView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailedToReceiveAd(int errorCode, String errorMessage) {
                Log.e("推啊漂浮广告", "onFailedToReceiveAd");
            }

            @Override
            public void onCloseClick() {
                Log.e("推啊漂浮广告", "onCloseClick");
            }

            @Override
            public void onAdClick() {
                Log.e("推啊漂浮广告", "onAdClick");
                EventReporter.getInstance().reportEvent(activity, "count_click_ta");
            }

            @Override
            public void onAdActivityClose(String currentAdId) {
                Log.e("推啊漂浮广告", "onAdActivityClose:" + currentAdId);
            }

            @Override
            public void onLoadFailed() {
                Log.e("推啊漂浮广告", "onLoadFailed");
            }

            @Override
            public void onAdExposure() {
                Log.e("推啊漂浮广告", "onAdExposure");
            }

            @Override
            public void onAdMessage(MessageData message) {
                Log.e("推啊漂浮广告", "onAdMessage video ");
                // Any ad message plays a reward video of type 10000, whose events go back to the
                // wall.
                showWallRewardVideo();
            }
        });
        // Key and secret are set before loadAd so the request carries them.
        foxWallView.setConfigInfo(AdCodeUtils.foxAppKey, AdCodeUtils.foxAppSecret);
        // Worked cases: type 1 uses the banner slot, type 2 uses the native slot, and 0, 3 or any
        // other value keeps the feed slot.
        int adId = AdCodeUtils.feedSlotId;
        if (type == 1){
            adId = AdCodeUtils.bannerSlotId;
        }else if (type == 2){
            adId = AdCodeUtils.nativeSlotId;
        }
        // The sid stored in shared preferences is sent together with the slot id.
        String sid = SpUtils.getString("sid", activity);
        foxWallView.loadAd(adId, sid);
    }

    public void show(FoxWallView foxWallView, int type) {
        this.foxWallView = foxWallView;
        if (foxWallView == null) return;
        if (helper == null) {
            helper = RewardVideoPresenter.getInstance(activity);
            helper.setTaskInfo(0, "", "");
            helper.setGoldCallback(null);
        }
        // Called on every show, so a reused helper always points at the latest wall view.
        helper.setFoxWall(this.foxWallView);
        // True for any switch value except 1, for example 0 or 2.
        taSdkDisabled = AppConfigModel.appConfig.getTaSdkSwitch() != 1;
        Log.e("推啊漂浮广告", "显示漂浮closeTASDk = " + taSdkDisabled);
        // When hidden here, no listener is set and no ad is loaded.
        if (taSdkDisabled || AppApplication.ready) {
            this.foxWallView.setVisibility(View.GONE);
            return;
        }
        this.foxWallView.setVisibility(View.VISIBLE);
        loadAdOfType(type);
    }

    /**
     * Does nothing until show() has created the helper.
     */
    public final void showWallRewardVideo() {
        if (helper != null) {
            helper.showRewardVideo(10000, activity);
        }
    }

    public void closeFloat() {
        // The view is hidden before destroy() so it disappears even while teardown runs.
        if (foxWallView != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("推啊漂浮广告", "关闭漂浮");
                    foxWallView.setVisibility(View.GONE);
                    foxWallView.destroy();
                }
            });
        }
    }

}

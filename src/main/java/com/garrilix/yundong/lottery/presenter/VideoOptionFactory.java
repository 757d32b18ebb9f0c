/*
 * Builds TTVideoOption playback settings for the ad mediation SDK in two forms, one with sound and
 * one muted. Each form pairs its own GDT option set with a shared Baidu option set from
 * createBaiDuOption.
 */
package com.garrilix.yundong.lottery.presenter;

import com.bytedance.msdk.api.BaiduExtraOptions;
import com.bytedance.msdk.api.GDTExtraOption;
import com.bytedance.msdk.api.TTVideoOption;

/**
 * <p>视频播放参数工厂</p>
 * <p/>
 * TTVideoOption 各属性：  <br>
 * setMuted:是否静音  <br>
 * setAdmobAppVolume:admob声音  <br>
 * setGDTExtraOption:优量汇参数设置  <br>
 * setBaiduExtraOption:百度参数设置  <br>
 * <p/>
 */
public class VideoOptionFactory {
    /**
     * 创建有声播放的PlayOption
     * @return 有声的PlayOption
     */
    public static TTVideoOption createUnmutedOption(){
        // This differs from the muted form only in that autoplay is not muted and the feed
        // template, download-confirm and browser settings are not set.
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                //自动播放是否静音
                .setGDTAutoPlayMuted(false)
                //广点通详情页是否静音
                .setGDTDetailPageMuted(false)
                //广点通支持点击进入广告落地页
                .setGDTEnableDetailPage(true)
                //是否允许用户控制播放
                .setGDTEnableUserControl(false)
                //广点通最大视频时长
                .setGDTMaxVideoDuration(15)
                //广点通最小视频时长
                .setGDTMinVideoDuration(5)
                //自动播放策略
                .setAutoPlayPolicy(0)
                .build();
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(false).setAdmobAppVolume(1.0f)
                .setGDTExtraOption(gdtExtraOption)
                .setBaiduExtraOption(createBaiDuOption())
                .build();
        return videoOption;
    }

    /**
     * 创建默认静音播放的PlayOption
     * @return 默认静音的PlayOption
     */
    public static TTVideoOption createMutedOption(){
        // Same GDT settings as the sound form, except autoplay is muted and three more settings
        // are added after it.
        GDTExtraOption gdtExtraOption = new GDTExtraOption.Builder()
                //自动播放是否静音
                .setGDTAutoPlayMuted(true)
                //广点通详情页是否静音
                .setGDTDetailPageMuted(false)
                //广点通支持点击进入广告落地页
                .setGDTEnableDetailPage(true)
                //是否允许用户控制播放
                .setGDTEnableUserControl(false)
                //广点通最大视频时长
                .setGDTMaxVideoDuration(15)
                //广点通最小视频时长
                .setGDTMinVideoDuration(5)
                //信息流模板样式类型
                .setFeedExpressType(2)
                //自动播放策略
                .setAutoPlayPolicy(0)
                //下载应用确认策略
                .setDownAPPConfirmPolicy(0)
                //浏览器的类型
                .setBrowserType(0)
                .build();
        TTVideoOption videoOption = new TTVideoOption.Builder()
                .setMuted(true).setAdmobAppVolume(0.0f)
                .setGDTExtraOption(gdtExtraOption)
                .setBaiduExtraOption(createBaiDuOption())
                .build();
        return videoOption;
    }

    /**
     * 创建百度SDK的配置信息
     */
    private static BaiduExtraOptions createBaiDuOption(){
        // A new Baidu option object is built on each call, so the two forms never share one
        // instance.
        BaiduExtraOptions baiduOption = new BaiduExtraOptions.Builder()
                .setGDTExtraOption(2)
                //视频只在wifi下缓存
                .setCacheVideoOnlyWifi(true).build();
        return baiduOption;
    }

}

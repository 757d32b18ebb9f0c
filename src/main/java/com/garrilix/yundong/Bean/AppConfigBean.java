/*
 * Holds the app configuration: ad switches and mis-click ratios, per-network ad slot lists,
 * weighted ad-type lists, agreement URLs, reward values and user data. Instances are built with
 * the no-arg constructor and setters and can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor walk the same fields in the same order, so the two must
 * always change together. The nested slot and user beans are not Parcelable, so they cross the
 * parcel as Gson JSON strings, while the weight lists go through Parcel list writing as
 * Serializable elements.
 */
package com.garrilix.yundong.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * APP配置类
 */
public class AppConfigBean implements Parcelable {
    //是否是新版本配置
    private boolean isNewConfig;
    //隐私协议地址
    private String conceal_url;
    //用户协议地址
    private String protocol_url;
    //每次展示激励视频奖励的金币数
    private double every_time_reward_gold;
    //提现标准
    private String withdraw_gold;

    /**
     * The withdrawal threshold is kept as text and parcelled with writeString, so a null value
     * survives the round trip.
     */
    public String getWithdraw_gold() {
        return withdraw_gold;
    }

    public void setWithdraw_gold(String withdraw_gold) {
        this.withdraw_gold = withdraw_gold;
    }

    /**
     * The reward per rewarded-video view is a double parcelled with writeDouble, so fractional
     * amounts round-trip exactly.
     */
    public double getEveryTimeRewardGold() {
        return every_time_reward_gold;
    }

    public void setEveryTimeRewardGold(double every_time_reward_gold) {
        this.every_time_reward_gold = every_time_reward_gold;
    }

    //广告状态全局开关
    private int ad_switch;
    //强制点击开屏广告，误点开关关闭时为0
    private int forceClickSplash;
    //猎豹游戏奖励时长
    private int liebao_game_time;
    //bxm SDK开关
    private int bxm_sdk_switch;
    //TA SDK开关
    private int ta_sdk_switch;
    //上联广告开关
    private int shanglian_sdk_switch;
    //工具开关
    private int tool_switch;
    //领取广告类型
    private String ljlq_ad_type = "0";
    //激励视频全屏广告比例
    private String reward_fullscreen_ratio = "50";
    //广告误点比例
    private String wrong_click_ratio;
    //穿山甲SDK误点开关 0 关闭 1 打开
    private int csj_wrong_click_switch;
    //奖励激励视频穿山甲广告误点比例
    private String reward_video_csj_wrong_ratio = "0";
    //奖励激励视频快手广告误点比例
    private String reward_video_ks_wrong_ratio = "0";
    //全屏激励视频穿山甲广告误点比例
    private String fullscreen_video_csj_wrong_ratio = "0";
    //全屏激励视频快手广告误点比例
    private String fullscreen_video_ks_wrong_ratio = "0";
    //开屏页广告误点比例
    private String splash_screen_wrong_click_ratio = "0";
    //hbtc广告误点比例
    private String hbtc_wrong_click_ratio = "0";
    //双倍广告误点比例
    private String double_wrong_click_ratio;
    //广告位配置
    private AdPositionBean ad_position;
    //是否开启首页游戏tab
    private int enableIndexGameTab;
    //是否开启锁屏
    private int enableLockScreen;
    //奖励激励视频广告权重
    private List<VideoRatioBean> reward_video_ad_ratio;
    //全屏激励视频页广告权重
    private List<VideoRatioBean> fullscreen_video_ad_ratio;
    //开屏页广告权重
    private List<SplashScreenBean> splash_screen;
    //信息流广告权重
    private List<InfoFlowBean> info_flow;
    //新信息流广告权重
    private List<InfoFlowBean> new_info_flow;
    //签到信息流广告权重
    private List<InfoFlowBean> sign_ad_ratio;
    //新用户礼包视频开关
    private int nuser_gift_video_switch;
    //锁屏广告配置比例
    private List<LockScreenBean> lock_screen;
    //用户数据
    private UserDataBean user_data;

    /**
     * Gson maps this from the JSON key user_data, which is the field name, not from the getter
     * name.
     */
    public UserDataBean getUserData() {
        return user_data;
    }

    public void setUserData(UserDataBean user_data) {
        this.user_data = user_data;
    }

    /**
     * Each lock-screen entry can carry its own nested subtype list, and all of it is parcelled
     * through Java serialization.
     */
    public List<LockScreenBean> getLockScreen() {
        return lock_screen;
    }

    public void setLockScreen(List<LockScreenBean> lock_screen) {
        this.lock_screen = lock_screen;
    }

    public int getNuser_gift_video_switch() {
        return nuser_gift_video_switch;
    }

    public void setNuser_gift_video_switch(int nuser_gift_video_switch) {
        this.nuser_gift_video_switch = nuser_gift_video_switch;
    }

    /**
     * sign_ad_ratio holds InfoFlowBean entries, the same shape as info_flow and new_info_flow, but
     * it is a separate list with its own JSON key.
     */
    public List<InfoFlowBean> getSignAdRatio() {
        return sign_ad_ratio;
    }

    public void setSignAdRatio(List<InfoFlowBean> sign_ad_ratio) {
        this.sign_ad_ratio = sign_ad_ratio;
    }

    /**
     * The flag is parcelled as a single byte; Gson would map it from the key isNewConfig, the
     * field name.
     */
    public void setNewConfig(boolean newConfig) {
        isNewConfig = newConfig;
    }

    public List<InfoFlowBean> getNewInfoFlow() {
        return new_info_flow;
    }

    /**
     * The body is empty so that the field initializers supply the defaults, such as "0" for
     * ljlq_ad_type and "50" for reward_fullscreen_ratio. The Parcel constructor instead overwrites
     * every field with what was written.
     */
    public AppConfigBean() {

    }

    public String getDouble_wrong_click_ratio() {
        return double_wrong_click_ratio;
    }

    public void setDouble_wrong_click_ratio(String double_wrong_click_ratio) {
        this.double_wrong_click_ratio = double_wrong_click_ratio;
    }

    public void setNewInfoFlow(List<InfoFlowBean> new_info_flow) {
        this.new_info_flow = new_info_flow;
    }

    public boolean isNewConfig() {
        return isNewConfig;
    }

    /**
     * Returns the info_flow list; new_info_flow and sign_ad_ratio are separate lists of the same
     * element type.
     */
    public List<InfoFlowBean> getInfoFlowBean() {
        return info_flow;
    }

    public void setInfoFlowBean(List<InfoFlowBean> info_flow) {
        this.info_flow = info_flow;
    }

    /**
     * This and the other SDK switches are plain ints that are stored and parcelled with no rule
     * applied here.
     */
    public int getBxmSdkSwitch() {
        return bxm_sdk_switch;
    }

    public void setBxm_sdk_switch(int bxm_sdk_switch) {
        this.bxm_sdk_switch = bxm_sdk_switch;
    }

    public int getTaSdkSwitch() {
        return ta_sdk_switch;
    }

    public void setTa_sdk_switch(int ta_sdk_switch) {
        this.ta_sdk_switch = ta_sdk_switch;
    }

    /**
     * Reads liebao_game_time; the method name differs from the field name that JSON uses.
     */
    public int getLiebaoGameRewardTime() {
        return liebao_game_time;
    }

    public void setLiebaoGameRewardTime(int liebao_game_time) {
        this.liebao_game_time = liebao_game_time;
    }

    /**
     * The stored value is returned only while csj_wrong_click_switch is non-zero. For example, a
     * switch of 0 with a stored 1 gives 0, and a switch of 1 with a stored 1 gives 1.
     * writeToParcel still writes the raw stored value.
     */
    public int getForceClickSplash() {
        if (csj_wrong_click_switch == 0) {
            return 0;
        }
        return forceClickSplash;
    }

    public void setForceClickSplash(int forceClickSplash) {
        this.forceClickSplash = forceClickSplash;
    }

    public int getShangLianSdkSwitch() {
        return shanglian_sdk_switch;
    }

    public void setShanglian_sdk_switch(int shanglian_sdk_switch) {
        this.shanglian_sdk_switch = shanglian_sdk_switch;
    }

    public int getToolSwitch() {
        return tool_switch;
    }

    public void setToolSwitch(int tool_switch) {
        this.tool_switch = tool_switch;
    }

    /**
     * Unlike csj_wrong_click_switch, this global switch gates no other getter in this class.
     */
    public int getAdSwitch() {
        return ad_switch;
    }

    public void setAdSwitch(int ad_switch) {
        this.ad_switch = ad_switch;
    }

    public int getEnableIndexGameTab() {
        return enableIndexGameTab;
    }

    public void setEnableIndexGameTab(int enableIndexGameTab) {
        this.enableIndexGameTab = enableIndexGameTab;
    }

    public int getEnableLockScreen() {
        return enableLockScreen;
    }

    public void setEnableLockScreen(int enableLockScreen) {
        this.enableLockScreen = enableLockScreen;
    }

    /**
     * This value also gates getForceClickSplash: setting it to 0 makes that getter return 0
     * whatever forceClickSplash holds.
     */
    public int getCsjWrongClickSwitch() {
        return csj_wrong_click_switch;
    }

    public void setCsjWrongClickSwitch(int csj_wrong_click_switch) {
        this.csj_wrong_click_switch = csj_wrong_click_switch;
    }

    /**
     * Backed by ljlq_ad_type, which defaults to "0" when the object is built without it.
     */
    public String getLjlqAdTypeRatio() {
        return ljlq_ad_type;
    }

    public void setLjlqAdTypeRatio(String ljlq_ad_type) {
        this.ljlq_ad_type = ljlq_ad_type;
    }

    public String getWrong_click_ratio() {
        return wrong_click_ratio;
    }

    public void setWrong_click_ratio(String wrong_click_ratio) {
        this.wrong_click_ratio = wrong_click_ratio;
    }

    /**
     * Holds the slot lists for each ad network; this is null when nothing was set or the JSON had
     * no ad_position.
     */
    public AdPositionBean getAdPosition() {
        return ad_position;
    }

    public void setAdPosition(AdPositionBean ad_position) {
        this.ad_position = ad_position;
    }

    /**
     * Returns conceal_url, and JSON supplies it under that field name rather than the getter name.
     */
    public String getPrivacyUrl() {
        return conceal_url;
    }

    public void setPrivacyUrl(String conceal_url) {
        this.conceal_url = conceal_url;
    }

    public String getProtocolUrl() {
        return protocol_url;
    }

    public void setProtocolUrl(String protocol_url) {
        this.protocol_url = protocol_url;
    }

    /**
     * 奖励激励视频广告权重
     */
    public List<VideoRatioBean> getRewardVideoAdRatio() {
        return reward_video_ad_ratio;
    }

    public void setRewardVideoAdRatio(List<VideoRatioBean> reward_video_ad_ratio) {
        this.reward_video_ad_ratio = reward_video_ad_ratio;
    }

    /**
     * All ratio values are strings. The two reward-video, two fullscreen-video, splash and hbtc
     * ratios default to "0", while wrong_click_ratio and double_wrong_click_ratio default to null.
     */
    public String getRewardVideoCsjWrongRatio() {
        return reward_video_csj_wrong_ratio;
    }

    public void setRewardVideoCsjWrongRatio(String reward_video_csj_wrong_ratio) {
        this.reward_video_csj_wrong_ratio = reward_video_csj_wrong_ratio;
    }

    /**
     * Reads reward_video_ks_wrong_ratio; the fullscreen getter below pairs the same way with
     * fullscreen_video_ks_wrong_ratio.
     */
    public String getRewardVideoKsjWrongRatio() {
        return reward_video_ks_wrong_ratio;
    }

    public void setRewardVideoKsjWrongRatio(String reward_video_ks_wrong_ratio) {
        this.reward_video_ks_wrong_ratio = reward_video_ks_wrong_ratio;
    }

    public String getFullscreenVideoCsjWrongRatio() {
        return fullscreen_video_csj_wrong_ratio;
    }

    public void setFullscreenVideoCsjWrongRatio(String fullscreen_video_csj_wrong_ratio) {
        this.fullscreen_video_csj_wrong_ratio = fullscreen_video_csj_wrong_ratio;
    }

    public String getFullscreenVideoKsjWrongRatio() {
        return fullscreen_video_ks_wrong_ratio;
    }

    public void setFullscreenVideoKsjWrongRatio(String fullscreen_video_ks_wrong_ratio) {
        this.fullscreen_video_ks_wrong_ratio = fullscreen_video_ks_wrong_ratio;
    }

    public String getSplashScreenWrongClickRatio() {
        return splash_screen_wrong_click_ratio;
    }

    public void setSplashScreenWrongClickRatio(String splash_screen_wrong_click_ratio) {
        this.splash_screen_wrong_click_ratio = splash_screen_wrong_click_ratio;
    }

    public String getHbtcWrongClickRatio() {
        return hbtc_wrong_click_ratio;
    }

    public void setHbtcWrongClickRatio(String hbtc_wrong_click_ratio) {
        this.hbtc_wrong_click_ratio = hbtc_wrong_click_ratio;
    }

    /**
     * 全屏激励视频广告权重
     */
    public List<VideoRatioBean> getFullscreenVideoAdRatio() {
        return fullscreen_video_ad_ratio;
    }

    public void setFullscreenVideoAdRatio(List<VideoRatioBean> fullscreen_video_ad_ratio) {
        this.fullscreen_video_ad_ratio = fullscreen_video_ad_ratio;
    }

    /**
     * 激励视频全屏广告比例
     */
    public String getRewardFullscreenRatio() {
        return reward_fullscreen_ratio;
    }

    public void setRewardFullscreenRatio(String reward_fullscreen_ratio) {
        this.reward_fullscreen_ratio = reward_fullscreen_ratio;
    }

    /**
     * 开屏页广告权重
     */
    public List<SplashScreenBean> getSplashScreen() {
        return splash_screen;
    }

    public void setSplashScreen(List<SplashScreenBean> splash_screen) {
        this.splash_screen = splash_screen;
    }

    /**
     * 广告位配置类
     */
    public static class AdPositionBean {
        /**
         * Gson reads this bean from the JSON key "6" inside ad_position, and the keys "2", "4" and
         * "8" map the other three beans the same way. Renaming these fields therefore leaves the
         * wire format unchanged.
         */
        @SerializedName("6")
        private CMBean cmBean;
        @SerializedName("2")
        private TTBean ttBean;
        @SerializedName("4")
        private TXBean txBean;
        @SerializedName("8")
        private KSBean ksBean;

        public CMBean getCmBean() {
            return cmBean;
        }

        public void setCmBean(CMBean cmBean) {
            this.cmBean = cmBean;
        }

        public TTBean getTTBean() {
            return ttBean;
        }

        public void setTTBean(TTBean ttBean) {
            this.ttBean = ttBean;
        }

        public TXBean getTXBean() {
            return txBean;
        }

        public void setTXBean(TXBean txBean) {
            this.txBean = txBean;
        }

        public KSBean getKsBean() {
            return ksBean;
        }

        public void setKsBean(KSBean ksBean) {
            this.ksBean = ksBean;
        }

        /**
         * CM广告位bean
         */
        public static class CMBean {
            //奖励激励视频广告位列表
            private List<String> reward_video;
            //全屏激励视频广告位列表
            private List<String> fullscreen_video;
            //信息流广告位列表
            private List<String> info_flow;
            //Banner广告位列表
            private List<String> banner;
            //类型
            private int type;

            //插屏广告位列表
            private List<String> Interstitial_11;
            /**
             * Gson uses the capitalized field names as they are, so the JSON keys are
             * Interstitial_11 and Interstitial_23.
             */
            private List<String> Interstitial_23;

            public List<String> getInterstitial11() {
                return Interstitial_11;
            }

            public void setInterstitial11(List<String> interstitial_11) {
                Interstitial_11 = interstitial_11;
            }

            public List<String> getInterstitial23() {
                return Interstitial_23;
            }

            public void setInterstitial23(List<String> interstitial_23) {
                Interstitial_23 = interstitial_23;
            }

            public List<String> getRewardVideo() {
                return reward_video;
            }

            public void setRewardVideo(List<String> reward_video) {
                this.reward_video = reward_video;
            }

            public List<String> getFullscreenVideo() {
                return fullscreen_video;
            }

            public void setFullscreenVideo(List<String> fullscreen_video) {
                this.fullscreen_video = fullscreen_video;
            }

            public List<String> getInfoFlow() {
                return info_flow;
            }

            public void setInfoFlow(List<String> info_flow) {
                this.info_flow = info_flow;
            }

            public List<String> getBanner() {
                return banner;
            }

            public void setBanner(List<String> banner) {
                this.banner = banner;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * 广点通广告位BEAN
         */
        public static class TXBean {
            //奖励激励视频广告位列表
            private List<String> reward_video;
            //开屏页广告位列表
            private List<String> splash_screen;
            //信息流广告位列表
            private List<String> info_flow;
            //提现中心广告位列表
            private List<String> withdraw_center;
            //个人中心Banner位列表
            private List<String> personal_banner;
            //新信息流广告位列表
            private List<String> new_info_flow;
            //类型
            private int type;

            public List<String> getRewardVideo() {
                return reward_video;
            }

            public void setRewardVideo(List<String> reward_video) {
                this.reward_video = reward_video;
            }

            public List<String> getSplashScreen() {
                return splash_screen;
            }

            public void setSplashScreen(List<String> splash_screen) {
                this.splash_screen = splash_screen;
            }

            public List<String> getInfoFlow() {
                return info_flow;
            }

            public void setInfoFlow(List<String> info_flow) {
                this.info_flow = info_flow;
            }

            public List<String> getWithdrawCenter() {
                return withdraw_center;
            }

            public void setWithdrawCenter(List<String> withdraw_center) {
                this.withdraw_center = withdraw_center;
            }

            public List<String> getPersonalBanner() {
                return personal_banner;
            }

            public void setPersonalBanner(List<String> personal_banner) {
                this.personal_banner = personal_banner;
            }

            /**
             * Of the four network slot beans, only this one has a new_info_flow list.
             */
            public List<String> getNewInfoFlow() {
                return new_info_flow;
            }

            public void setNewInfoFlow(List<String> new_info_flow) {
                this.new_info_flow = new_info_flow;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

        }

        /**
         * 穿山甲广告位BEAN
         */
        public static class TTBean {
            //奖励激励视频广告位列表
            private List<String> reward_video;
            //全屏激励视频广告位列表
            private List<String> fullscreen_video;
            //开屏广告广告位列表
            private List<String> splash_screen;
            //信息流广告位列表(sp)
            private List<String> info_flow_sp;
            //信息流广告位列表(hb)
            private List<String> info_flow_hb;
            //信息流广告位列表(jb)
            private List<String> info_flow_jb;
            //信息流广告位列表(zp)
            private List<String> info_flow_zp;
            //提现中心广告位列表
            private List<String> withdraw_center;
            //个人中心Banner位列表
            private List<String> personal_banner;
            //步数赛广告位列表
            private List<String> step_race;
            //类型
            private int type;

            public List<String> getRewardVideo() {
                return reward_video;
            }

            public void setRewardVideo(List<String> reward_video) {
                this.reward_video = reward_video;
            }

            public List<String> getFullscreenVideo() {
                return fullscreen_video;
            }

            public void setFullscreenVideo(List<String> fullscreen_video) {
                this.fullscreen_video = fullscreen_video;
            }

            public List<String> getSplashScreen() {
                return splash_screen;
            }

            public void setSplashScreen(List<String> splash_screen) {
                this.splash_screen = splash_screen;
            }

            /**
             * The info-flow slots are split into four lists by suffix, and each is read from its
             * own JSON key, such as info_flow_sp.
             */
            public List<String> getInfoFlowSp() {
                return info_flow_sp;
            }

            public void setInfoFlowSp(List<String> info_flow_sp) {
                this.info_flow_sp = info_flow_sp;
            }

            public List<String> getInfoFlowhb() {
                return info_flow_hb;
            }

            public void setInfoFlowhb(List<String> info_flow_hb) {
                this.info_flow_hb = info_flow_hb;
            }

            public List<String> getInfoFlowjb() {
                return info_flow_jb;
            }

            public void setInfoFlowjb(List<String> info_flow_jb) {
                this.info_flow_jb = info_flow_jb;
            }

            public List<String> getInfoFlowzp() {
                return info_flow_zp;
            }

            public void setInfoFlowzp(List<String> info_flow_zp) {
                this.info_flow_zp = info_flow_zp;
            }

            public List<String> getWithdrawCenter() {
                return withdraw_center;
            }

            public void setWithdrawCenter(List<String> withdraw_center) {
                this.withdraw_center = withdraw_center;
            }

            public List<String> getPersonalBanner() {
                return personal_banner;
            }

            public void setPersonalBanner(List<String> personal_banner) {
                this.personal_banner = personal_banner;
            }

            /**
             * Of the four slot beans, only this one has step_race slots.
             */
            public List<String> getStepRace() {
                return step_race;
            }

            public void setStepRace(List<String> step_race) {
                this.step_race = step_race;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * 快手广告位BEAN
         */
        public static class KSBean {
            //奖励激励视频广告位列表
            private List<String> reward_video;
            //全屏激励视频广告位列表
            private List<String> fullscreen_video;
            //开屏广告广告位列表
            private List<String> splash_screen;
            //类型
            private int type;

            /**
             * This is the smallest slot bean, with only reward, fullscreen and splash lists plus a
             * type.
             */
            public List<String> getRewardVideo() {
                return reward_video;
            }

            public void setRewardVideo(List<String> reward_video) {
                this.reward_video = reward_video;
            }

            public List<String> getFullscreenVideo() {
                return fullscreen_video;
            }

            public void setFullscreenVideo(List<String> fullscreen_video) {
                this.fullscreen_video = fullscreen_video;
            }

            public List<String> getSplashScreen() {
                return splash_screen;
            }

            public void setSplashScreen(List<String> splash_screen) {
                this.splash_screen = splash_screen;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    //激励视频广告权重
    public static class VideoRatioBean implements Serializable {
        /**
         * Both the type and the weight arrive as strings. Serializable lets lists of these pass
         * through Parcel.writeList and readArrayList.
         */
        private String type;
        private String ratio;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }

    //开屏页广告权重
    public static class SplashScreenBean implements Serializable {
        private String type;
        private String ratio;
        /**
         * Only splash entries carry max, and it is parcelled with the rest of the entry through
         * Java serialization.
         */
        private String max;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }

    //信息流广告权重
    public static class InfoFlowBean implements Serializable {
        private String type;
        private String ratio;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }
    }

    //锁屏广告权重
    public static class LockScreenBean implements Serializable {
        private String type;
        private String ratio;
        /**
         * SubtypeBean is Serializable too, so the whole nested tree serializes when lock_screen is
         * written to a parcel.
         */
        private List<SubtypeBean> subtype;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRatio() {
            return ratio;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public List<SubtypeBean> getSubtype() {
            return subtype;
        }

        public void setSubtype(List<SubtypeBean> subtype) {
            this.subtype = subtype;
        }

        /**
         * Has the same type and weight shape as the outer entry, one level down.
         */
        public static class SubtypeBean implements Serializable {
            private String type;
            private String ratio;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getRatio() {
                return ratio;
            }

            public void setRatio(String ratio) {
                this.ratio = ratio;
            }
        }
    }

    /**
     * This class is not Serializable, so writeToParcel sends it as Gson JSON instead of through
     * writeList, and NewUserGiftBean travels inside that JSON.
     */
    public static class UserDataBean {
        private NewUserGiftBean gift;
        private String id;
        private String uname;
        private String uid;
        private String pic;
        private String money;
        private String gold;
        /**
         * Gson reads is_new as a JSON number and is_old below as a JSON boolean, so the two flags
         * need different JSON types.
         */
        private int is_new;
        private double flow_first_gold;
        private double recharge_first_gold;
        private boolean is_old;//是否老用户
        /**
         * The gold fields are doubles here, while money and gold above stay strings.
         */
        public double getFlow_first_gold() {
            return flow_first_gold;
        }

        public void setFlow_first_gold(double flow_first_gold) {
            this.flow_first_gold = flow_first_gold;
        }

        public double getRecharge_first_gold() {
            return recharge_first_gold;
        }

        public void setRecharge_first_gold(double recharge_first_gold) {
            this.recharge_first_gold = recharge_first_gold;
        }

        public boolean isOld() {
            return is_old;
        }

        public void setIsOld(boolean isOld) {
            this.is_old = isOld;
        }

        public NewUserGiftBean getGift() {
            return gift;
        }

        public void setGift(NewUserGiftBean gift) {
            this.gift = gift;
        }

        public int getIsNew() {
            return is_new;
        }

        public void setIsNew(int is_new) {
            this.is_new = is_new;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }
    }

    /**
     * Android finds this static field by name to rebuild instances, and createFromParcel delegates
     * to the Parcel constructor.
     */
    public static final Creator<AppConfigBean> CREATOR = new Creator<AppConfigBean>() {
        @Override
        public AppConfigBean createFromParcel(Parcel in) {
            return new AppConfigBean(in);
        }

        @Override
        public AppConfigBean[] newArray(int size) {
            // Returns an empty array of the requested size, which the platform fills.
            return new AppConfigBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes is a contract. The Parcel constructor reads in exactly this
        // sequence, so any write that is added, removed or moved must be mirrored there, or every
        // later value shifts into the wrong field.
        dest.writeString(conceal_url);
        dest.writeString(protocol_url);
        // The boolean is stored as one byte, 1 for true and 0 for false, and read back with != 0.
        dest.writeByte((byte) (isNewConfig ? 1 : 0));
        dest.writeInt(forceClickSplash);
        dest.writeInt(enableIndexGameTab);
        dest.writeInt(enableLockScreen);
        // AdPositionBean is neither Parcelable nor Serializable, so it is flattened to JSON. Gson
        // writes a null ad_position as the text null, which reads back as null.
        dest.writeString(new Gson().toJson(ad_position));
        // writeList writes a length and then each element; SplashScreenBean is Serializable, so
        // each element is Java-serialized. A null list is written as length -1.
        dest.writeList(splash_screen);
        dest.writeList(lock_screen);
        dest.writeDouble(every_time_reward_gold);
        dest.writeString(withdraw_gold);
        dest.writeInt(ad_switch);
        dest.writeInt(liebao_game_time);
        dest.writeInt(bxm_sdk_switch);
        dest.writeInt(ta_sdk_switch);
        dest.writeInt(shanglian_sdk_switch);
        dest.writeInt(tool_switch);
        dest.writeString(ljlq_ad_type);
        dest.writeString(reward_fullscreen_ratio);
        dest.writeString(wrong_click_ratio);
        dest.writeInt(csj_wrong_click_switch);
        dest.writeString(reward_video_csj_wrong_ratio);
        dest.writeString(reward_video_ks_wrong_ratio);
        dest.writeString(fullscreen_video_csj_wrong_ratio);
        dest.writeString(fullscreen_video_ks_wrong_ratio);
        dest.writeString(splash_screen_wrong_click_ratio);
        dest.writeString(hbtc_wrong_click_ratio);
        dest.writeString(double_wrong_click_ratio);
        // These five lists are read back with readArrayList, which returns null for a null list,
        // unlike splash_screen and lock_screen.
        dest.writeList(reward_video_ad_ratio);
        dest.writeList(fullscreen_video_ad_ratio);
        dest.writeList(info_flow);
        dest.writeList(new_info_flow);
        dest.writeList(sign_ad_ratio);
        dest.writeInt(nuser_gift_video_switch);
        // This is the final write, and the constructor's last read consumes it.
        dest.writeString(new Gson().toJson(user_data));
    }

    /**
     * Only a parcel produced by writeToParcel matches this read order; any other layout misassigns
     * every field.
     */
    public AppConfigBean(Parcel in) {
        conceal_url = in.readString();
        protocol_url = in.readString();
        isNewConfig = in.readByte() != 0;
        forceClickSplash = in.readInt();
        enableIndexGameTab = in.readInt();
        enableLockScreen = in.readInt();
        // Gson rebuilds the nested slot beans from the JSON string written in the same position.
        ad_position = new Gson().fromJson(in.readString(), AdPositionBean.class);
        // This is preset to an empty ArrayList because readList fills an existing list. When a
        // null list was written, nothing is added, so it comes back empty rather than null.
        splash_screen = new ArrayList<>();
        // The class loader lets the Serializable elements resolve the app's own classes while
        // being rebuilt.
        in.readList(splash_screen, SplashScreenBean.class.getClassLoader());
        lock_screen = new ArrayList<>();
        in.readList(lock_screen, LockScreenBean.class.getClassLoader());
        every_time_reward_gold = in.readDouble();
        withdraw_gold = in.readString();
        ad_switch = in.readInt();
        liebao_game_time = in.readInt();
        bxm_sdk_switch = in.readInt();
        ta_sdk_switch = in.readInt();
        shanglian_sdk_switch = in.readInt();
        tool_switch = in.readInt();
        ljlq_ad_type = in.readString();
        reward_fullscreen_ratio = in.readString();
        wrong_click_ratio = in.readString();
        csj_wrong_click_switch = in.readInt();
        reward_video_csj_wrong_ratio = in.readString();
        reward_video_ks_wrong_ratio = in.readString();
        fullscreen_video_csj_wrong_ratio = in.readString();
        fullscreen_video_ks_wrong_ratio = in.readString();
        splash_screen_wrong_click_ratio = in.readString();
        hbtc_wrong_click_ratio = in.readString();
        double_wrong_click_ratio = in.readString();
        // readArrayList creates its own list, and the generic assignment is unchecked. It relies
        // on the writer having put VideoRatioBean items at this position.
        reward_video_ad_ratio = in.readArrayList(VideoRatioBean.class.getClassLoader());
        fullscreen_video_ad_ratio = in.readArrayList(VideoRatioBean.class.getClassLoader());
        info_flow = in.readArrayList(InfoFlowBean.class.getClassLoader());
        new_info_flow = in.readArrayList(InfoFlowBean.class.getClassLoader());
        sign_ad_ratio = in.readArrayList(InfoFlowBean.class.getClassLoader());
        nuser_gift_video_switch = in.readInt();
        // Gson rebuilds UserDataBean, including its gift, from the JSON string written last.
        user_data = new Gson().fromJson(in.readString(), UserDataBean.class);
    }
}

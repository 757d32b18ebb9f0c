/*
 * Turns percentage settings from the app config into random choices between two result constants.
 * getRewardFullscreenType rolls the reward-fullscreen ratio directly. The popup checks go through
 * wrongClick, which first checks the csj switch and then rolls that popup's own ratio. Every call
 * reads AppConfigModel.appConfig afresh and draws a new random number, so two calls with the same
 * config can give different answers.
 */
package com.garrilix.yundong.click;

import com.garrilix.yundong.Bean.AppConfigBean;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.TextNumberUtil;
import com.garrilix.yundong.home.model.AppConfigModel;

/**
 * Random choices driven by the ratios (percentages) in the app config.
 * 191 / 192: play a reward video / a full-screen video (reward_fullscreen_ratio % reward video).
 * 181 / 182: take / skip the delayed-close ("mis-click") path of a popup; 181 needs the
 * csj_wrong_click_switch on and then comes with the popup's ratio.
 */
public class RewardVideoRates {
    public static final int REWARD_VIDEO = 191;
    public static final int FULLSCREEN_VIDEO = 192;
    public static final int DELAYED_CLOSE = 181;
    public static final int DIRECT_CLOSE = 182;

    /**
     * Example: a ratio of "70" gives REWARD_VIDEO on about 70 of 100 calls and FULLSCREEN_VIDEO
     * otherwise; a missing ratio counts as 0 and always gives FULLSCREEN_VIDEO.
     */
    public static int getRewardFullscreenType() {
        return roll(AppConfigModel.appConfig.getRewardFullscreenRatio()) ? REWARD_VIDEO : FULLSCREEN_VIDEO;
    }

    public static int getVideoAdType() {
        return getRewardFullscreenType();
    }

    /**
     * Closing the timed red packet ("xshb") popup; its ratio is the red-packet popup's.
     */
    public static int checkXshbShow() {
        return wrongClick(AppConfigModel.appConfig.getHbtcWrongClickRatio());
    }

    public static int checkDoubleRewardShow() {
        return wrongClick(AppConfigModel.appConfig.getDouble_wrong_click_ratio());
    }

    /**
     * The "claim now" (ljlq) button of a result without a doubling reward.
     */
    public static int getAdTypeWithoutDid() {
        return wrongClick(AppConfigModel.appConfig.getLjlqAdTypeRatio());
    }

    public static int getAdTypeWithDid() {
        return wrongClick(AppConfigModel.appConfig.getDouble_wrong_click_ratio());
    }

    /**
     * Closing the red-packet popup ("hbtk") takes the delayed-close path.
     */
    public static boolean isClickHbtkEnabled() {
        // This rolls again, so it can differ from the result of an earlier checkXshbShow call.
        return checkXshbShow() == DELAYED_CLOSE;
    }

    private static int wrongClick(String ratio) {
        AppConfigBean config = AppConfigModel.appConfig;
        // With the switch at 0 the ratio is never rolled and every popup gets DIRECT_CLOSE.
        if (config.getCsjWrongClickSwitch() == 0) {
            return DIRECT_CLOSE;
        }
        return roll(ratio) ? DELAYED_CLOSE : DIRECT_CLOSE;
    }

    /**
     * True with the given percentage ("30" is 30 %); a missing or bad ratio counts as 0.
     */
    static boolean roll(String percent) {
        int ratio = TextNumberUtil.parseIntOrDefault(percent, 0);
        // Math.random is in [0, 1), so draw lies in [0, 100). draw < ratio is never true for a
        // ratio of 0 or less and always true for 100 or more. Example: with ratio 30, a draw of
        // 29.9 gives true and a draw of 30.0 gives false.
        double draw = Math.random() * 100;
        Logger.debug("RewardVideoRates", "ratio = " + ratio + " draw = " + draw);
        return draw < ratio;
    }
}

/*
 * Holds one user's profile and account state as a single Serializable object: identity and profile
 * fields, sign-in streaks, gold and money balances, step counts, ad and video counters with their
 * cd values, withdrawal note rules and banner entries. Every field is private and reached only
 * through a getter and setter pair, with no validation or derived values. Getters return the
 * stored reference, so a returned list is the same object this instance holds.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
    /**
     * The explicit serialVersionUID fixes the serialized class identity; data written under a
     * different value cannot be read back.
     */
    private static final long serialVersionUID = 1L;
    private String Birthday;
    private String Sex;
    private String location;
    /**
     * SignGold, TodayGold, Step, gold, money, gold_money, draws_num and todayStep hold numbers as
     * Strings. Any arithmetic needs parsing first, and a null or empty value makes Integer or
     * Double parsing throw.
     */
    private String SignGold;
    private String TodayGold;
    private String Step;
    /**
     * isSign and isTx are Strings rather than booleans, and nothing here defines which values
     * count as set.
     */
    private String isSign;
    private int ContinueSign;
    private String userId;
    /**
     * Starts as an empty string, so getNickName returns "" rather than null until setNickName
     * stores something else, which may include null.
     */
    private String nickName = "";
    private String money;
    private String draws_num;
    private String icon_7;
    private String gold_money;
    private int ad_num;
    /**
     * Read and written through getVideoData and setVideoData. Likewise check_num, continued_use
     * and friends_count use getCheckNum, getContinuedUse and getFriendsCount, so accessor names
     * differ from the field names.
     */
    private VideoTaskInfo video_data;
    private int continued_use;
    private int check_num;
    private int status;
    private int video_num;
    private int friends_count;
    private List<BannerAdInfo> app_h5;
    private String todayStep;
    /**
     * Two separate lists of the same rule type, each with its own accessor pair; neither is
     * derived from the other.
     */
    private List<WithdrawNoteRulesBean> withdraw_note_rules;
    private List<WithdrawNoteRulesBean> sl_withdraw_note_rules;
    private String withdraw_note_item_title;
    private String withdraw_note_item_content;
    private String myPhone;
    /**
     * The field is isOldUser but the accessors are isOldUser() and setOldUser, so bean tooling
     * sees a property named oldUser.
     */
    private boolean isOldUser;
    /**
     * Raw List with no element type: elements come back as Object and need a cast where they are
     * used, with no compile-time check.
     */
    private List dailyGold;
    private boolean bind_wx;
    private String isTx;
    /**
     * uname is stored independently of nickName, so setting one never changes the other.
     */
    private String uname;
    private String gold;
    private int totalSignCount;
    private double newUserWithdrawMoney;
    /**
     * Defaults to "" like nickName, so an unset icon URL reads as empty, not null.
     */
    private String userIconUrl = "";
    /**
     * signMoney is an int while money is a String, so the two are not interchangeable without
     * conversion.
     */
    private int signMoney;
    private int video_cd;
    /**
     * ad_cd and video_cd are plain ints with no unit stated here; their setters accept any value,
     * including negatives.
     */
    private int ad_cd;

    public int getAd_cd() {
        return ad_cd;
    }

    public int getAd_num() {
        return ad_num;
    }

    public List<BannerAdInfo> getApp_h5() {
        return app_h5;
    }

    public String getBirthday() {
        return Birthday;
    }

    public int getCheckNum() {
        return check_num;
    }

    public int getContinueSign() {
        return ContinueSign;
    }

    public int getContinuedUse() {
        return continued_use;
    }

    public List getDailyGold() {
        return dailyGold;
    }

    public String getDraws_num() {
        return draws_num;
    }

    public int getFriendsCount() {
        return friends_count;
    }

    public String getGold() {
        return gold;
    }

    public String getGold_money() {
        return gold_money;
    }

    public String getIcon_7() {
        return icon_7;
    }

    public String getIsSign() {
        return isSign;
    }

    public String getIsTx() {
        return isTx;
    }

    public String getLocation() {
        return location;
    }

    public String getMoney() {
        return money;
    }

    public String getMyPhone() {
        return myPhone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return Sex;
    }

    public String getSignGold() {
        return SignGold;
    }

    public int getSignMoney() {
        return signMoney;
    }

    public List<WithdrawNoteRulesBean> getSl_withdraw_note_rules() {
        return sl_withdraw_note_rules;
    }

    public int getStatus() {
        return status;
    }

    public String getStep() {
        return Step;
    }

    public String getTodayGold() {
        return TodayGold;
    }

    public String getTodayStep() {
        return todayStep;
    }

    public int getTotalSignCount() {
        return totalSignCount;
    }

    public String getUname() {
        return uname;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getUserId() {
        return userId;
    }

    public VideoTaskInfo getVideoData() {
        return video_data;
    }

    public int getVideo_cd() {
        return video_cd;
    }

    public int getVideo_num() {
        return video_num;
    }

    public String getWithdraw_note_item_content() {
        return withdraw_note_item_content;
    }

    public String getWithdraw_note_item_title() {
        return withdraw_note_item_title;
    }

    public List<WithdrawNoteRulesBean> getWithdraw_note_rules() {
        return withdraw_note_rules;
    }

    public boolean isBind_wx() {
        return bind_wx;
    }

    public boolean isOldUser() {
        return isOldUser;
    }

    public void setAd_cd(int ad_cd) {
        this.ad_cd = ad_cd;
    }

    public void setAd_num(int ad_num) {
        this.ad_num = ad_num;
    }

    /**
     * Stores the caller's list reference without copying, so later changes the caller makes to
     * that list are visible here.
     */
    public void setApp_h5(List<BannerAdInfo> app_h5) {
        this.app_h5 = app_h5;
    }

    public void setBind_wx(boolean bind_wx) {
        this.bind_wx = bind_wx;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public void setCheckNum(int check_num) {
        this.check_num = check_num;
    }

    public void setContinueSign(int ContinueSign) {
        this.ContinueSign = ContinueSign;
    }

    public void setContinuedUse(int continued_use) {
        this.continued_use = continued_use;
    }

    public void setDailyGold(List dailyGold) {
        this.dailyGold = dailyGold;
    }

    public void setDraws_num(String draws_num) {
        this.draws_num = draws_num;
    }

    public void setFriendsCount(int friends_count) {
        this.friends_count = friends_count;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setGold_money(String gold_money) {
        this.gold_money = gold_money;
    }

    public void setIcon_7(String icon_7) {
        this.icon_7 = icon_7;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public void setIsTx(String isTx) {
        this.isTx = isTx;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setMyPhone(String myPhone) {
        this.myPhone = myPhone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public void setSignGold(String SignGold) {
        this.SignGold = SignGold;
    }

    public void setSignMoney(int signMoney) {
        this.signMoney = signMoney;
    }

    public void setSl_withdraw_note_rules(List<WithdrawNoteRulesBean> sl_withdraw_note_rules) {
        this.sl_withdraw_note_rules = sl_withdraw_note_rules;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStep(String Step) {
        this.Step = Step;
    }

    public void setTodayGold(String TodayGold) {
        this.TodayGold = TodayGold;
    }

    public void setTodayStep(String todayStep) {
        this.todayStep = todayStep;
    }

    public void setTotalSignCount(int totalSignCount) {
        this.totalSignCount = totalSignCount;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVideoData(VideoTaskInfo video_data) {
        this.video_data = video_data;
    }

    public void setVideo_cd(int video_cd) {
        this.video_cd = video_cd;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public void setWithdraw_note_item_content(String withdraw_note_item_content) {
        this.withdraw_note_item_content = withdraw_note_item_content;
    }

    public void setWithdraw_note_item_title(String withdraw_note_item_title) {
        this.withdraw_note_item_title = withdraw_note_item_title;
    }

    public void setWithdraw_note_rules(List<WithdrawNoteRulesBean> withdraw_note_rules) {
        this.withdraw_note_rules = withdraw_note_rules;
    }
}

/*
 * Collects the home screen's user data in one mutable object: steps, gold, sign-in days, marquee
 * words, recharge, app-use and traffic reward figures, the lottery entry and the app task list. It
 * is built for Gson, as the SerializedName import shows, so each JSON key must match a field name,
 * except today_steps, which the annotation routes into steps. Accessor names play no part in that
 * mapping. Keys missing from the JSON leave their fields at Java defaults: null lists and objects,
 * zero numbers and false flags.
 */
package com.garrilix.yundong.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeMainUserDataBean {
    /**
     * Renaming this Java field does not affect parsing, but the annotation string must stay
     * today_steps, or steps will remain 0.
     */
    @SerializedName("today_steps")
    private int steps;
    /**
     * Stored as a string, unlike the int steps, so comparing the two means parsing this value
     * first.
     */
    private String step_day_max;
    private int remain_step;
    private boolean signed_finish;
    private String nickname;
    private String step_gold;
    private String userhead;
    /**
     * Stored as a long while most counters here are ints, so values beyond the int range fit
     * without wrapping.
     */
    private long flowNetCount;
    private double flowRewardGoldCount;//流量提现币奖励
    private double addGold;
    private int recharge_finish_reward;   //充值完成奖励提现币
    private int recharge_status;   //是否领取充值完结奖励
    private int recharge_process_reward;   //递进充值奖励提现币
    private int recharge_num;   //充值次数
    private double recharge_gold;   //充值奖励的提现币数值
    private double recharge_second;   //充值的提现币数值
    private int use_app_time;   //应用使用总时长
    private double use_app_gold;   //应用使用领取的提现币
    private double use_app_max_time;   //应用使用后提现币领取总限制
    private double flow_kb;   //每KB流量奖励的提现币
    private double flow_second;   //每秒流量奖励的提现币
    private double flow_max_gold;   //流量提现币领取总限制
    private int residuetime;//挂机收益剩余时长
    private int sqhb_residuetime;//首拆红包剩余时长
    /**
     * The accessors are isOldUser and setOldUser, but Gson matches the JSON key against this field
     * name, isOldUser, not against the accessors.
     */
    private boolean isOldUser;//true 老用户  false 新用户

    public boolean isOldUser() {
        return isOldUser;
    }

    public void setOldUser(boolean oldUser) {
        isOldUser = oldUser;
    }

    public int getResiduetime() {
        return residuetime;
    }

    /**
     * The accessor is camel case, while the field and its JSON key stay sqhb_residuetime. The same
     * split holds for the recharge_finish_reward, recharge_status and recharge_process_reward
     * accessors.
     */
    public int getSqhbResiduetime() {
        return sqhb_residuetime;
    }

    public void setResiduetime(int residuetime) {
        this.residuetime = residuetime;
    }

    public void setSqhbResiduetime(int sqhb_residuetime) {
        this.sqhb_residuetime = sqhb_residuetime;
    }

    /**
     * This is null, not empty, when the JSON omits the key, so callers must check for null before
     * iterating it.
     */
    private List<HomeMainAppTaskServerInfo> already_use_app_list;   //已使用应用列表

    public List<HomeMainAppTaskServerInfo> getAlready_use_app_list() {
        return already_use_app_list;
    }

    public void setAlready_use_app_list(List<HomeMainAppTaskServerInfo> already_use_app_list) {
        this.already_use_app_list = already_use_app_list;
    }

    public int getRechargeFinishReward() {
        return recharge_finish_reward;
    }

    public void setRechargeFinishReward(int recharge_finish_reward) {
        this.recharge_finish_reward = recharge_finish_reward;
    }

    public int getRechargeStatus() {
        return recharge_status;
    }

    public void setRechargeStatus(int recharge_status) {
        this.recharge_status = recharge_status;
    }

    public double getUse_app_gold() {
        return use_app_gold;
    }

    public void setUse_app_gold(double use_app_gold) {
        this.use_app_gold = use_app_gold;
    }

    public double getUse_app_max_time() {
        return use_app_max_time;
    }

    public void setUse_app_max_time(double use_app_max_time) {
        this.use_app_max_time = use_app_max_time;
    }

    public void setUse_app_time(int use_app_time) {
        this.use_app_time = use_app_time;
    }

    public int getUse_app_time() {
        return use_app_time;
    }

    public double getFlow_kb() {
        return flow_kb;
    }

    public double getFlow_max_gold() {
        return flow_max_gold;
    }

    public double getFlow_second() {
        return flow_second;
    }

    public void setFlow_kb(double flow_kb) {
        this.flow_kb = flow_kb;
    }

    public void setFlow_max_gold(double flow_max_gold) {
        this.flow_max_gold = flow_max_gold;
    }

    public void setFlow_second(double flow_second) {
        this.flow_second = flow_second;
    }

    public int getRechargeProcessReward() {
        return recharge_process_reward;
    }

    public void setRechargeProcessReward(int recharge_process_reward) {
        this.recharge_process_reward = recharge_process_reward;
    }

    public double getRecharge_gold() {
        return recharge_gold;
    }

    public void setRecharge_gold(double recharge_gold) {
        this.recharge_gold = recharge_gold;
    }

    public int getRecharge_num() {
        return recharge_num;
    }

    public void setRecharge_num(int recharge_num) {
        this.recharge_num = recharge_num;
    }

    public void setRecharge_second(double recharge_second) {
        this.recharge_second = recharge_second;
    }

    public double getRecharge_second() {
        return recharge_second;
    }

    private boolean app_first_auth;//APP安装任务首次授权

    public boolean isApp_first_auth() {
        return app_first_auth;
    }

    public void setApp_first_auth(boolean app_first_auth) {
        this.app_first_auth = app_first_auth;
    }

    /**
     * Returns the daily_gold list declared further down; its position in the class does not matter
     * to the accessor.
     */
    public List<HomeMainSignBean> getDaily_gold() {
        return daily_gold;
    }

    public void setDaily_gold(List<HomeMainSignBean> daily_gold) {
        this.daily_gold = daily_gold;
    }

    private List<HomeMainSignBean> daily_gold;

    /**
     * Stored as an int, while step_gold and the other gold amounts in this class are strings or
     * doubles.
     */
    private int gold;


    private List<MarqueeViewBean> ad_word;


    /**
     * This is separate from HomeMainUserInfo's own isFull; nothing here keeps the two in step.
     */
    private boolean isFull;

    public List<MarqueeViewBean> getAd_word() {
        return ad_word;
    }

    public void setAd_word(List<MarqueeViewBean> ad_word) {
        this.ad_word = ad_word;
    }

    /**
     * Despite the list-like name, this holds one HomeMainAppInfo object; the HomeMainAppTaskInfo
     * entries are reached through its getList.
     */
    private HomeMainAppInfo use_app_list;   //APP安装列表
    /**
     * sign_title and sign_hot also exist on HomeSignTask; no code here copies values between the
     * two classes.
     */
    private String sign_title;
    private String sign_hot;
    /**
     * The nested lottery entry is null when it is absent from the JSON, so getLottery().getData()
     * needs a null check at each step.
     */
    private HomeLotteryTask lottery;

    public HomeLotteryTask getLottery() {
        return lottery;
    }

    public void setLottery(HomeLotteryTask lottery) {
        this.lottery = lottery;
    }

    public long getFlowNetCount() {
        return flowNetCount;
    }

    public void setFlowNetCount(long flowNetCount) {
        this.flowNetCount = flowNetCount;
    }

    public double getFlowRewardGoldCount() {
        return flowRewardGoldCount;
    }

    public void setFlowRewardGoldCount(double flowRewardGoldCount) {
        this.flowRewardGoldCount = flowRewardGoldCount;
    }

    public double getAddGold() {
        return addGold;
    }

    public void setAddGold(double addGold) {
        this.addGold = addGold;
    }

    public void setSign_title(String sign_title) {
        this.sign_title = sign_title;
    }

    public String getSign_title() {
        return sign_title;
    }

    public void setSign_hot(String sign_hot) {
        this.sign_hot = sign_hot;
    }

    public String getSign_hot() {
        return sign_hot;
    }

    public void setUse_app_list(HomeMainAppInfo use_app_list) {
        this.use_app_list = use_app_list;
    }

    public HomeMainAppInfo getUse_app_list() {
        return use_app_list;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    /**
     * Returns the value parsed from the today_steps key, not from a JSON key named steps.
     */
    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getGold() {
        return gold;
    }

    public String getNickname() {
        return nickname;
    }

    public void setRemain_step(int remain_step) {
        this.remain_step = remain_step;
    }


    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getRemain_step() {
        return remain_step;
    }

    public void setSigned_finish(boolean signed_finish) {
        this.signed_finish = signed_finish;
    }

    public boolean isSigned_finish() {
        return signed_finish;
    }

    public void setStep_day_max(String step_day_max) {
        this.step_day_max = step_day_max;
    }

    public String getStep_day_max() {
        return step_day_max;
    }

    public void setStep_gold(String step_gold) {
        this.step_gold = step_gold;
    }

    public String getStep_gold() {
        return step_gold;
    }

    public void setUserhead(String userhead) {
        this.userhead = userhead;
    }

    public String getUserhead() {
        return userhead;
    }

}

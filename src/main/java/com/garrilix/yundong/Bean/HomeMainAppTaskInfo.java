/*
 * Describes one app-usage task keyed by package name. equals and hashCode look only at
 * mPackageName, so a hash set or map holds at most one entry per package, while counts, times,
 * gold strings and icons are mutable data carried along. The three-argument constructor sets usage
 * count, used time and package name, addCount raises the count, and every other field is set one
 * at a time through its setter.
 */
package com.garrilix.yundong.Bean;

import android.graphics.drawable.Drawable;

public class HomeMainAppTaskInfo {

    private String total_gold;
    private String title;
    private String name;
    private String gold;
    private String describe;
    /**
     * This is the icon as a string, kept separate from the Drawable appIcon below; nothing in this
     * class converts one into the other.
     */
    private String app_icon;
    private String last_gold;
    private boolean isAlready;
    private Drawable appIcon;

    private int mUsedCount;   //使用次数
    private int mUsedTime;   //通过列表方式获取的已使用时间
    private int alreadyUsedTime;   //服务器获取的已使用时间
    private String mPackageName;
    private int countUseAppTime;   //累计应用使用时长，不包含首次时长
    private double appMiniTime;   //领取应用奖励所需时长
    private double appMaxTime;   //当日最大可领取总时长
    private double appSecondGold;   //单位时长应用提现币
    private String useAppRewardGold;   //应用使用领取奖励币
    public HomeMainAppTaskInfo() {
    }


    /**
     * Every other field keeps its default: strings and the Drawable are null, numbers are zero and
     * isAlready is false.
     */
    public HomeMainAppTaskInfo(int mUsedCount, int mUsedTime, String mPackageName) {
        this.mUsedCount = mUsedCount;
        this.mUsedTime = mUsedTime;
        this.mPackageName = mPackageName;
    }

    /**
     * Adds one to the count in place. Because equals and hashCode ignore the count, calling this
     * on an entry already stored in a hash set does not change where that entry is found.
     */
    public void addCount() {
        mUsedCount += 1;
    }

    /**
     * Two entries match when both carry the same non-null package name. A null argument, or one of
     * another type, fails the instanceof test and returns false. Two distinct objects whose names
     * are both null are unequal, though each still equals itself through the identity check.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof HomeMainAppTaskInfo)) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        String otherPackageName = ((HomeMainAppTaskInfo) obj).getmPackageName();
        if (otherPackageName != null && otherPackageName.equals(mPackageName)) {
            return true;
        }

        return false;
    }

    /**
     * Hash is built from the package name only, matching equals.
     */
    @Override
    public int hashCode() {
        // A null name hashes to 0, so all unnamed entries share one bucket, yet equals keeps them
        // apart unless they are the same instance.
        return mPackageName == null ? 0 : mPackageName.hashCode();
    }

    public int getAlreadyUsedTime() {
        return alreadyUsedTime;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public double getAppMaxTime() {
        return appMaxTime;
    }

    public double getAppMiniTime() {
        return appMiniTime;
    }

    public double getAppSecondGold() {
        return appSecondGold;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public int getCountUseAppTime() {
        return countUseAppTime;
    }

    public String getDescribe() {
        return describe;
    }

    public String getGold() {
        return gold;
    }

    public String getLast_gold() {
        return last_gold;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal_gold() {
        return total_gold;
    }

    public String getUseAppRewardGold() {
        return useAppRewardGold;
    }

    public String getmPackageName() {
        return mPackageName;
    }

    public int getmUsedCount() {
        return mUsedCount;
    }

    public int getmUsedTime() {
        return mUsedTime;
    }

    public boolean isAlready() {
        return isAlready;
    }

    public void setAlready(boolean already) {
        isAlready = already;
    }

    public void setAlreadyUsedTime(int alreadyUsedTime) {
        this.alreadyUsedTime = alreadyUsedTime;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppMaxTime(double appMaxTime) {
        this.appMaxTime = appMaxTime;
    }

    public void setAppMiniTime(double appMiniTime) {
        this.appMiniTime = appMiniTime;
    }

    public void setAppSecondGold(double appSecondGold) {
        this.appSecondGold = appSecondGold;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public void setCountUseAppTime(int countUseAppTime) {
        this.countUseAppTime = countUseAppTime;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setLast_gold(String last_gold) {
        this.last_gold = last_gold;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_gold(String total_gold) {
        this.total_gold = total_gold;
    }

    public void setUseAppRewardGold(String useAppRewardGold) {
        this.useAppRewardGold = useAppRewardGold;
    }

    /**
     * This changes the key used by equals and hashCode. An entry sitting in a hash set or used as
     * a map key must be removed before this call and added back after it, or later lookups will
     * miss it.
     */
    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setmUsedCount(int mUsedCount) {
        this.mUsedCount = mUsedCount;
    }

    public void setmUsedTime(int mUsedTime) {
        this.mUsedTime = mUsedTime;
    }
}

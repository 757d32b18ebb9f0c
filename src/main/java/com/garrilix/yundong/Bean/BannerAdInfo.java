/*
 * Mutable holder for one banner ad entry: display text, icon and link, download package name, URL
 * and md5, counters, countdown and view time, and reward fields. Every member is a plain field
 * with its own getter and setter, so no method reads or changes any other field and no call order
 * is needed. Strings start null, ints start 0 and hasGot starts false unless a constructor or
 * setter fills them.
 */
package com.garrilix.yundong.Bean;

public class BannerAdInfo {

    private String title;
    private int weight;
    private int style;
    private String apk_pkg_name;
    /**
     * times and maxTimes are separate ints; nothing in this class compares them or keeps times
     * within maxTimes.
     */
    private int times;
    private int maxTimes;
    private String url;
    /**
     * Reached only through getAdType and setAdType, whose names drop the underscore of the field.
     */
    private String ad_type;
    private String name;
    private String content;
    private String icon;
    private int countdown;
    private String apk_url;
    private String md5;
    private int viewTime;
    /**
     * Starts false; only setHasGot changes it.
     */
    private boolean hasGot;
    private String rewardIcon;

    public String getRewardIcon() {
        return rewardIcon;
    }

    public void setRewardIcon(String rewardIcon) {
        this.rewardIcon = rewardIcon;
    }

    public boolean isHasGot() {
        return hasGot;
    }

    public void setHasGot(boolean hasGot) {
        this.hasGot = hasGot;
    }

    /**
     * rewardGold is kept as a String, unlike the int counters, so any arithmetic on it needs the
     * caller to parse it first.
     */
    private String rewardGold;

    public String getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(String rewardGold) {
        this.rewardGold = rewardGold;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    private String rewardContent;

    public String getRewardContent() {
        return rewardContent;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public int getViewTime() {
        return viewTime;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }

    public String getAdType() {
        return ad_type;
    }

    public void setAdType(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getApk_pkg_name() {
        return apk_pkg_name;
    }

    public void setApk_pkg_name(String apk_pkg_name) {
        this.apk_pkg_name = apk_pkg_name;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    /**
     * Declared below its accessors; field position has no effect on behaviour in Java.
     */
    private String btnContent;

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String task_id;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return this.title;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return this.style;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    /**
     * Leaves every field at its default: null for strings, 0 for ints, false for hasGot.
     */
    public BannerAdInfo() {

    }

    /**
     * Fills only title and weight; every other field keeps its default. The explicit super() does
     * nothing beyond the implicit call.
     */
    public BannerAdInfo(String title, int weight) {
        super();
        this.title = title;
        this.weight = weight;
    }

}

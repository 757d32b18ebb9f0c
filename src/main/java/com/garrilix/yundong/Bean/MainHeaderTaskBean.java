/*
 * Holds one task entry's ids, text, icon, reward values and counters as plain fields behind
 * accessors. The two gold amounts are kept as ints but returned as strings. toString gives a short
 * summary of name, task and both gold values. Nothing relates the fields to one another.
 */
package com.garrilix.yundong.Bean;

public class MainHeaderTaskBean {

    /**
     * ad_gold and gold are ints, so an unset value reads as 0, never null.
     */
    private int ad_gold;
    private String ad_taskid;
    /**
     * ad_type and adtype are separate fields with separate accessors, as are task_id and taskid;
     * setting one leaves the other unchanged.
     */
    private String ad_type;
    private String adtype;
    private String btnContent;
    private String content;
    private int countdown;
    private int gold;
    /**
     * hasGot keeps its own name here, unlike HomeTask's ListBean, which maps the key hasGot onto
     * hasGotStepRed.
     */
    private boolean hasGot;
    private String icon;
    private int maxTimes;
    private String name;
    private String rewardContent;
    /**
     * rewardGold is a String, unlike gold and ad_gold, and is returned exactly as stored.
     */
    private String rewardGold;
    private String rewardIcon;
    private int style;
    private String task;
    private String task_id;
    private String taskid;
    /**
     * times is not kept within maxTimes; both are stored as given.
     */
    private int times;
    private String title;
    private String url;
    private int viewTime;
    private int weight;

    public String getAdGold() {
        // Converts by string concatenation, e.g. ad_gold 50 gives "50" and an unset field gives
        // "0"; the setter takes an int, so getter and setter types differ.
        return "" + ad_gold;
    }

    public void setAdGold(int adGold) {
        this.ad_gold = adGold;
    }

    public String getAdTaskid() {
        return ad_taskid;
    }

    public void setAdTaskid(String adTaskid) {
        this.ad_taskid = adTaskid;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getBtnContent() {
        return btnContent;
    }

    public void setBtnContent(String btnContent) {
        this.btnContent = btnContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getGold() {
        // Same int-to-string conversion as getAdGold: gold 0 returns "0", never null.
        return "" + gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean isHasGot() {
        return hasGot;
    }

    public void setHasGot(boolean hasGot) {
        this.hasGot = hasGot;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRewardContent() {
        return rewardContent;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }

    public String getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(String rewardGold) {
        this.rewardGold = rewardGold;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    public void setRewardIcon(String rewardIcon) {
        this.rewardIcon = rewardIcon;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getViewTime() {
        return viewTime;
    }

    public void setViewTime(int viewTime) {
        this.viewTime = viewTime;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
    @Override
    public String toString() {
        // Null strings print as the word null, so a fresh instance gives "name = null task = null
        // gold = 0 ad_gold = 0".
        return "name = " + name + " task = " + task + " gold = " + gold + " ad_gold = " + ad_gold;
    }
}

/*
 * Receives a doubling reply through Gson field mapping, where two fields take JSON keys that
 * differ from their Java names. Each value is exposed through plain getters and setters.
 */
package com.garrilix.yundong.Bean;

import com.google.gson.annotations.SerializedName;

public class ReportGoldBean {


    /**
     * Starts at -1, so a reply with no state key, or an object never filled, reports -1 rather
     * than 0.
     */
    private int state = -1;
    /**
     * times : 2  		//本次第几次翻倍
     * gold : 2000  	//翻倍后金币
     * nextTime : 30 	//下次可操作翻倍的剩余时间 秒
     * nextGold : 1000 	//下次翻倍需消耗的金币数
     */

    private int times;
    /**
     * Gson fills gold from the awardGold key, so a reply key named gold would not reach this
     * field.
     */
    @SerializedName("awardGold")
    private int gold;
    /**
     * nextTime is read from remainingSecond; the names gold and nextTime exist only on the Java
     * side.
     */
    @SerializedName("remainingSecond")
    private int nextTime;
    private int nextGold;
    /**
     * maxTimes : 7
     */

    private int maxTimes;

    /**
     * doubleRecordId   //翻倍Id
     */

    private String doubleRecordId;

    public int getState() {
        return state;
    }

    public int getTimes() {
        return times;
    }

    public int getGold() {
        return gold;
    }

    public int getNextTime() {
        return nextTime;
    }

    public int getNextGold() {
        return nextGold;
    }

    public int getMaxTimes() {
        return maxTimes;
    }

    public String getDoubleRecordId() {
        return doubleRecordId;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setNextTime(int nextTime) {
        this.nextTime = nextTime;
    }

    public void setNextGold(int nextGold) {
        this.nextGold = nextGold;
    }

    public void setMaxTimes(int maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void setDoubleRecordId(String doubleRecordId) {
        this.doubleRecordId = doubleRecordId;
    }


}

/*
 * Holds one ad id with its show and click counts, and orders beans by show count so that a sorted
 * list runs from least to most shown.
 */
package com.garrilix.yundong.Bean;

import androidx.annotation.NonNull;

/**
 * 广告id和对应的点击次数和展示次数Bean
 */
public class AdIdBean implements Comparable<AdIdBean>{
    //广告id
    private String adId = "";
    //点击次数
    private int clickTimes;
    //展示次数
    private Integer showTimes;


    /**
     * Arguments come as show count, then click count, which is the reverse of the field order, so
     * check the order at call sites.
     */
    public AdIdBean(String adId, int showTimes, int clickTimes) {
        this.adId = adId;
        this.showTimes = showTimes;
        this.clickTimes = clickTimes;
    }

    public String getAdId() {
        return adId;
    }

    public int getClickTimes() {
        return clickTimes;
    }

    /**
     * The value is boxed, but it is only ever set from an int, so it is non-null once constructed.
     */
    public Integer getShowTimes() {
        return showTimes;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public void setShowTimes(int showTimes) {
        this.showTimes = showTimes;
    }

    @Override
    public String toString() {
        return "adId = " + adId + " clickTimes = " + clickTimes + " showTimes = " + showTimes;
    }

    @Override
    public int compareTo(@NonNull AdIdBean o) {
        // Compares by show count only. For example, 3 against 5 gives a negative value, so 3 sorts
        // first; beans with equal show counts compare as 0 even when their ids or clicks differ.
        return getShowTimes().compareTo(o.getShowTimes());
    }
}

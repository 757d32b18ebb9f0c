/*
 * Holds the same two remaining-count strings as LuckyFlopData, plus a tips string and a list of
 * LuckyFlopData.AdBean; values are stored as given and never parsed.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class LuckyRedPageBean {

    private String user_draws_num;
    private String day_draws_num;
    private String rotary_table_tips;
    /**
     * Reuses LuckyFlopData's AdBean type rather than declaring its own.
     */
    private List<LuckyFlopData.AdBean> img_h5_ad;

    public String getDay_draws_num() {
        return day_draws_num;
    }

    public void setDay_draws_num(String day_draws_num) {
        this.day_draws_num = day_draws_num;
    }

    public List<LuckyFlopData.AdBean> getImg_h5_ad() {
        return img_h5_ad;
    }

    public void setImg_h5_ad(List<LuckyFlopData.AdBean> img_h5_ad) {
        this.img_h5_ad = img_h5_ad;
    }

    public String getRotary_table_tips() {
        return rotary_table_tips;
    }

    public void setRotary_table_tips(String rotary_table_tips) {
        this.rotary_table_tips = rotary_table_tips;
    }

    public String getUser_draws_num() {
        return user_draws_num;
    }

    public void setUser_draws_num(String user_draws_num) {
        this.user_draws_num = user_draws_num;
    }
}

/*
 * Page data for the wheel draw screen: two draw counts, a tips string, a list of box entries and a
 * list of ad image entries, with a static nested holder for each kind of list item. The outer
 * class only stores the lists it is given, keeping the caller's references, and both stay null
 * until set.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class CircleLotteryPageData {

    /**
     * day_draws_num and user_draws_num are independent ints; nothing here checks one against the
     * other.
     */
    private int day_draws_num;
    private int user_draws_num;
    private String rotary_table_tips;
    private List<BoxsBean> boxs;
    /**
     * Reached through getImgH5Ad and setImgH5Ad, which drop the underscores of the field name.
     */
    private List<AdBean> img_h5_ad;

    public int getDay_draws_num() {
        return day_draws_num;
    }

    public void setDay_draws_num(int day_draws_num) {
        this.day_draws_num = day_draws_num;
    }

    public int getUser_draws_num() {
        return user_draws_num;
    }

    public void setUser_draws_num(int user_draws_num) {
        this.user_draws_num = user_draws_num;
    }

    public String getRotary_table_tips() {
        return rotary_table_tips;
    }

    public void setRotary_table_tips(String rotary_table_tips) {
        this.rotary_table_tips = rotary_table_tips;
    }

    public List<BoxsBean> getBoxs() {
        return boxs;
    }

    public void setBoxs(List<BoxsBean> boxs) {
        this.boxs = boxs;
    }

    public List<AdBean> getImgH5Ad() {
        return img_h5_ad;
    }

    public void setImgH5Ad(List<AdBean> img_h5_ad) {
        this.img_h5_ad = img_h5_ad;
    }

    /**
     * Static nested, so entries are created without an outer instance.
     */
    public static class BoxsBean {

        private String gold;
        private String num;
        private String msg;
        /**
         * is_open is an int here, where BoxsInfo keeps it as a String.
         */
        private int is_open;

        public String getGold() {
            return gold;
        }

        public void setGold(String gold) {
            this.gold = gold;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getIs_open() {
            return is_open;
        }

        public void setIs_open(int is_open) {
            this.is_open = is_open;
        }
    }

    /**
     * One ad item: an image URL and a link, both strings that start null.
     */
    public static class AdBean {

        private String url;
        private String link;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}

/*
 * Holds two draw counts as strings and a list of link/url pairs, with plain accessors and no
 * checks; unset lists stay null.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class GIPageBean {

    private String day_draws_num;
    private String user_draws_num;
    /**
     * The accessors are named getImgH5Ad and setImgH5Ad, not after the field, so a mapper that
     * reads fields sees img_h5_ad while one that reads bean methods sees imgH5Ad.
     */
    private List<AdBean> img_h5_ad;

    public String getDay_draws_num() {
        return day_draws_num;
    }

    public List<AdBean> getImgH5Ad() {
        return img_h5_ad;
    }

    public String getUser_draws_num() {
        return user_draws_num;
    }

    public void setDay_draws_num(String day_draws_num) {
        this.day_draws_num = day_draws_num;
    }

    public void setImgH5Ad(List<AdBean> img_h5_ad) {
        this.img_h5_ad = img_h5_ad;
    }

    public void setUser_draws_num(String user_draws_num) {
        this.user_draws_num = user_draws_num;
    }

    /**
     * Has the same shape as GuessSizePageBean.AdBean but is a separate class, so instances of one
     * cannot be put in the other's list.
     */
    public static class AdBean {

        private String link;
        private String url;

        public String getLink() {
            return link;
        }

        public String getUrl() {
            return url;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

package com.garrilix.yundong.Bean;

import java.util.List;

/**
 * Holds two remaining-count strings, a list of DrawsListBean and a list of AdBean url/link pairs;
 * AdBean is also reused by LuckyRedPageBean.
 */
public class LuckyFlopData {

    /**
     * Both counts are strings, so a value such as "3" must be parsed before comparing or counting
     * down.
     */
    private String user_draws_num;//用户剩余次数
    private String day_draws_num;//今日剩余次数
    private List<DrawsListBean> draws_list;
    private List<AdBean> img_h5_ad;

    public String getDay_draws_num() {
        return day_draws_num;
    }

    public void setDay_draws_num(String day_draws_num) {
        this.day_draws_num = day_draws_num;
    }

    public List<DrawsListBean> getDraws_list() {
        return draws_list;
    }

    public void setDraws_list(List<DrawsListBean> draws_list) {
        this.draws_list = draws_list;
    }

    /**
     * The accessors say ImgH5Ad while the field itself is named img_h5_ad.
     */
    public void setImgH5Ad(List<AdBean> img_h5_ad) {
        this.img_h5_ad = img_h5_ad;
    }

    public List<AdBean> getImgH5Ad() {
        return img_h5_ad;
    }

    public String getUser_draws_num() {
        return user_draws_num;
    }

    public void setUser_draws_num(String user_draws_num) {
        this.user_draws_num = user_draws_num;
    }

    /**
     * One ad item of two strings, url and link, stored as given with no checks.
     */
    public static class AdBean{
        private String url;
        private String link;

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

/*
 * Holds page data as two draw counts kept as strings and three lists (boxes, draws and link/url
 * ads), with plain accessors and no checks. Lists that are never set stay null, so callers need a
 * null test before iterating.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class GuessSizePageBean {

    private String day_draws_num;
    private String user_draws_num;
    private List<BoxsListBean> boxs;
    private List<DrawsListBean> draws_list;
    /**
     * getImgH5Ad and setImgH5Ad name this field differently from the field itself, so a mapper
     * that reads fields sees img_h5_ad.
     */
    private List<AdBean> img_h5_ad;

    public List<BoxsListBean> getBoxs() {
        return boxs;
    }

    public String getDay_draws_num() {
        return day_draws_num;
    }

    public List<DrawsListBean> getDraws_list() {
        return draws_list;
    }

    public List<AdBean> getImgH5Ad() {
        return img_h5_ad;
    }

    public String getUser_draws_num() {
        return user_draws_num;
    }

    public void setBoxs(List<BoxsListBean> boxs) {
        this.boxs = boxs;
    }

    public void setDay_draws_num(String day_draws_num) {
        this.day_draws_num = day_draws_num;
    }

    public void setDraws_list(List<DrawsListBean> draws_list) {
        this.draws_list = draws_list;
    }

    public void setImgH5Ad(List<AdBean> img_h5_ad) {
        this.img_h5_ad = img_h5_ad;
    }

    public void setUser_draws_num(String user_draws_num) {
        this.user_draws_num = user_draws_num;
    }

    /**
     * Has the same fields as GIPageBean.AdBean but is a distinct class, so a list of one cannot be
     * assigned to the other without copying link and url across.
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

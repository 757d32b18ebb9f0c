/*
 * Serializable holder for one banner: id, weight, picture URL, link and ad name, each behind a
 * plain getter and setter.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

/**
 * banner实例
 *
 */
public class BannerInfo implements Serializable {
    /**
     * Fixed version id checked when Java serialization reads a stored instance back; a stream
     * written under another id is rejected.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int weight;
    private String picUrl;
    private String link;
    private String ad_name;

    /**
     * ad_name is reached through setADname and getADname, whose names differ from the field.
     */
    public void setADname(String ad_name) {
        this.ad_name = ad_name;
    }

    public String getADname() {
        return this.ad_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return this.weight;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

}

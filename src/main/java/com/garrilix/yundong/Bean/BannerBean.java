/*
 * Banner entry filled by parsing; it has no setters, so its fields come only from the reply.
 */
package com.garrilix.yundong.Bean;

/**
 * One banner: the image (photo) and the link opened on click (url).
 */
public class BannerBean {
    private String url;
    private String photo;

    public String getUrl() {
        return url;
    }

    public String getPhoto() {
        return photo;
    }
}

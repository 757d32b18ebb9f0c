/*
 * Parsed feed row holding a list of images, each with a picture address and a click link.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

/**
 * Feed row of images: {type, position, data:{list:[{src,url}]}}. position is set by the client
 * (1 on the "me" page).
 */
public class HomeImageTask {
    private int type;
    /**
     * Stays 0 until setPosition is called; it is the only field here with a setter.
     */
    private int position;
    private DataBean data;

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * src is the image to show and url is the link to open.
         */
        public static class ListBean {
            private String src;
            private String url;

            public String getSrc() {
                return src;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}

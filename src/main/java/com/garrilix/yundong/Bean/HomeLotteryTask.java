/*
 * Holds a lottery entry: an int type plus a nested DataBean with two strings, url and src, all set
 * and read through plain accessors with no checks or defaults.
 */
package com.garrilix.yundong.Bean;

public class HomeLotteryTask {
    private int type;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * This is a different class from HomeMeUserInfo.DataBean, even though both have the same
     * simple name, so code that uses both must qualify each one by its outer class.
     */
    public static class DataBean {
        private String url;
        private String src;

        public String getSrc() {
            return src;
        }

        public String getUrl() {
            return url;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

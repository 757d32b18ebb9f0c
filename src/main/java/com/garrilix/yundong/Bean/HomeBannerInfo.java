/*
 * Nests an int type and a DataBean holding a background string, a double scale and a list of
 * photo/url pairs, all behind plain accessors. Unset strings and lists read as null, and unset
 * numbers read as 0 or 0.0.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class HomeBannerInfo {

    /**
     * Stays null until setData is called, so reading getData().getList() needs a null test at both
     * levels.
     */
    private DataBean data;
    private int type;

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

    public static class DataBean {

        private String background;
        /**
         * A double, unlike the string counts in the other beans; when never set it reads 0.0,
         * which callers must handle before dividing by it.
         */
        private double scale;
        private List<ListBean> list;

        public String getBackground() {
            return background;
        }

        public List<ListBean> getList() {
            return list;
        }

        public double getScale() {
            return scale;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setScale(double scale) {
            this.scale = scale;
        }

        /**
         * Each entry pairs a photo string with a url string; both stay null unless set.
         */
        public static class ListBean {

            private String photo;
            private String url;

            public String getPhoto() {
                return photo;
            }

            public String getUrl() {
                return url;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

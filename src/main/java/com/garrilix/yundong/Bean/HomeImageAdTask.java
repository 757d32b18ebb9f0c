/*
 * Parsed feed row holding a list of image ads. It has getters only, so the reply alone fills it.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

/**
 * Feed row of image ads: {type, data:{list:[{url,icon,text}]}}; an icon ending in .gif is shown
 * animated.
 */
public class HomeImageAdTask {
    /**
     * The row kind as sent in the reply; this class never checks it.
     */
    private int type;
    private DataBean data;

    public int getType() {
        return type;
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
         * One ad: its link, its icon address and its caption.
         */
        public static class ListBean {
            private String url;
            private String icon;
            private String text;

            public String getUrl() {
                return url;
            }

            public String getIcon() {
                return icon;
            }

            public String getText() {
                return text;
            }
        }
    }
}

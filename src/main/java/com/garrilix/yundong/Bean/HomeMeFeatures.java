/*
 * Holds the parsed feature rows of the "me" page. Text, links, notice and categories have no
 * setters, so only the reply fills them. The two layout flags are the only state that changes
 * after parsing. A row and its categories are Serializable together, so a whole row can be written
 * out at once.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * The feature rows of the "me" page: {type, data:{list:[{text,url,h5Url,notice,category}]}}.
 * Rows travel in Intents, so they are Serializable. first and hideDivider are set by the client.
 */
public class HomeMeFeatures {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            /**
             * Fixed so a serialized row can still be read back after compatible field changes.
             */
            private static final long serialVersionUID = 1L;
            private String text;
            private String url;
            private String h5Url;
            /**
             * Non-empty when the row has news, e.g. a badge or an available update.
             */
            private String notice;
            /**
             * Feedback categories of this row. FeedbackListBean must stay Serializable, because
             * serializing a row also serializes this list, and any element that is not
             * serializable makes it fail.
             */
            private List<FeedbackListBean> category;
            /**
             * Both flags start false and change only through their setters, after parsing.
             */
            private boolean first;
            private boolean hideDivider;

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }

            public String getH5Url() {
                return h5Url;
            }

            public String getNotice() {
                return notice;
            }

            public List<FeedbackListBean> getCategory() {
                return category;
            }

            public boolean isFirst() {
                return first;
            }

            public void setFirst(boolean first) {
                this.first = first;
            }

            public boolean isHideDivider() {
                return hideDivider;
            }

            public void setHideDivider(boolean hideDivider) {
                this.hideDivider = hideDivider;
            }

            /**
             * A feedback category: its title and its numeric type (sent as text).
             */
            public static class FeedbackListBean implements Serializable {
                /**
                 * Fixed for the same reason as the row's own serialVersionUID.
                 */
                private static final long serialVersionUID = 1L;
                private String title;
                /**
                 * A String, so compare it with equals or parse it first; numeric comparison won't
                 * work on it directly.
                 */
                private String type;

                public String getTitle() {
                    return title;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }
}

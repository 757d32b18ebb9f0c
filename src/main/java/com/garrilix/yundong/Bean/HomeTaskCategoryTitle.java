/*
 * Holds a titled row in the same type-plus-data shape as HomeTask, where the DataBean carries a
 * text, an icon URL and a flag, all stored without checks.
 */
package com.garrilix.yundong.Bean;

public class HomeTaskCategoryTitle {

    private DataBean data;
    private int type;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class DataBean {

        private String text;
        private String icon_url;

        public String getIconUrl() {
            return icon_url;
        }

        public void setIconUrl(String iconUrl) {
            this.icon_url = iconUrl;
        }
        private boolean isSetIcon;

        public boolean isSetIcon() {
            return isSetIcon;
        }

        /**
         * Despite its name this sets the isSetIcon flag, not the icon URL, which goes through
         * setIconUrl.
         */
        public void setIcon(boolean setIcon) {
            isSetIcon = setIcon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Declared because the one-argument constructor below would otherwise remove Java's
         * implicit no-argument one.
         */
        public DataBean() {
        }

        /**
         * Sets only text; icon_url stays null and isSetIcon false.
         */
        public DataBean(String text) {
            this.text = text;
        }
    }
}

/*
 * Pairs an int type with a nested DataBean that carries a task card's button label, description,
 * icon, money text, rand_str, remaining time, status, title, and a video count against a total.
 * Both levels are plain holders with getters and setters. Nothing here keeps video_num within
 * video_total or ensures data is set.
 */
package com.garrilix.yundong.Bean;

public class VideoTaskInfo {
    /**
     * Null until setData is called, so calling getData().getTitle() on a fresh instance throws
     * NullPointerException.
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

    /**
     * Declared as a static nested class, so a DataBean can be created without an enclosing
     * VideoTaskInfo.
     */
    public static class DataBean {
        private String btn_name;
        private String describe;
        private String icon;
        private String money;
        private String rand_str;
        private int remain_time;
        private int status;
        private String title;
        private int video_num;
        /**
         * video_num and video_total are independent ints, so any progress fraction must be
         * computed by the caller. For 3 of 5, 3 / 5 in int arithmetic gives 0, while 3 / (double)
         * 5 gives 0.6.
         */
        private int video_total;

        public String getBtn_name() {
            return btn_name;
        }

        public String getDescribe() {
            return describe;
        }

        public String getIcon() {
            return icon;
        }

        public String getMoney() {
            return money;
        }

        public String getRand_str() {
            return rand_str;
        }

        public int getRemain_time() {
            return remain_time;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getVideo_num() {
            return video_num;
        }

        public int getVideo_total() {
            return video_total;
        }

        public void setBtn_name(String btn_name) {
            this.btn_name = btn_name;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setRand_str(String rand_str) {
            this.rand_str = rand_str;
        }

        public void setRemain_time(int remain_time) {
            this.remain_time = remain_time;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_num(int video_num) {
            this.video_num = video_num;
        }

        public void setVideo_total(int video_total) {
            this.video_total = video_total;
        }
    }
}

/*
 * Holds a task list as parsed objects: the outer HomeTask pairs an int type with a DataBean, the
 * DataBean holds a list of ListBean rows, and each ListBean carries one row's text, icon and link
 * strings, its reward strings and its counters. The classes only store values; nothing here
 * checks, computes or links fields. Gson fills ListBean field by field and uses each field's own
 * name as the JSON key unless @SerializedName gives another one. Accessor names such as
 * getApkPackagename play no part in that mapping.
 */
package com.garrilix.yundong.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeTask {

    private DataBean data;
    /**
     * Stored as given; this class never checks or interprets its value.
     */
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

    /**
     * Only a middle layer; getList returns the held list itself, so a list missing from the JSON
     * stays null rather than empty.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            public int getMaxTimes() {
                return maxTimes;
            }

            public void setMaxTimes(int maxTimes) {
                this.maxTimes = maxTimes;
            }

            public boolean isFirst() {
                return isFirst;
            }

            public void setFirst(boolean first) {
                isFirst = first;
            }

            public boolean isLast() {
                return isLast;
            }

            public void setLast(boolean last) {
                isLast = last;
            }

            /**
             * The JSON key is hasGot while the field and its accessors say hasGotStepRed; renaming
             * the field does not affect parsing, but changing the annotation value does.
             */
            @SerializedName("hasGot")
            private boolean hasGotStepRed;
            private String task_id;
            private String icon;
            private String title;
            private String content;
            private String content2;
            private String btnContent;
            private String url;
            private String apk_pkg_name;//target app package name
            /**
             * Reward values stay strings, e.g. rewardGold holds "20" rather than the int 20, so
             * callers must parse before any arithmetic.
             */
            private String rewardContent;
            private String rewardIcon;
            private String rewardGold;
            private int countdown;
            private int viewTime;//need to watching time
            private int style;

            /**
             * times and maxTimes are independent ints; nothing here keeps times at or below
             * maxTimes.
             */
            private int times;
            private int maxTimes;
            /**
             * isFirst, isLast and hideDivider default to false and have plain setters, so they can
             * be set after parsing as well as from JSON.
             */
            private boolean isFirst;
            private boolean isLast;
            /**
             * Gson builds ListBean through its implicit no-argument constructor, so this
             * initializer runs and -1 survives when the JSON has no todaySteps, telling an unset
             * count apart from a real 0.
             */
            private int todaySteps = -1;
            private boolean hideDivider;

            public boolean isHideDivider() {
                return hideDivider;
            }

            public void setHideDivider(boolean hideDivider) {
                this.hideDivider = hideDivider;
            }

            public int getTodaySteps() {
                return todaySteps;
            }

            public void setTodaySteps(int todaySteps) {
                this.todaySteps = todaySteps;
            }

            public String getTask_id() { return task_id; }

            public void setTask_id(String task_id) { this.task_id = task_id; }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getContent2() {
                return content2;
            }

            public void setContent2(String content2) {
                this.content2 = content2;
            }

            public String getBtnContent() {
                return btnContent;
            }

            public void setBtnContent(String btnContent) {
                this.btnContent = btnContent;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Reads and writes apk_pkg_name despite the differing accessor name.
             */
            public String getApkPackagename() {
                return apk_pkg_name;
            }

            public void setApkPackagename(String apkPackagename) {
                this.apk_pkg_name = apkPackagename;
            }

            public String getRewardContent() {
                return rewardContent;
            }

            public int getViewTime() {
                return viewTime;
            }

            public void setViewTime(int viewTime) {
                this.viewTime = viewTime;
            }

            public int getStyle() {
                return style;
            }

            public void setStyle(int style) {
                this.style = style;
            }
            public void setRewardContent(String rewardContent) {
                this.rewardContent = rewardContent;
            }
            public String getRewardGold() {
                return rewardGold;
            }

            public void setRewardGold(String rewardGold) {
                this.rewardGold = rewardGold;
            }
            public String getRewardIcon() {
                return rewardIcon;
            }

            public void setRewardIcon(String rewardIcon) {
                this.rewardIcon = rewardIcon;
            }

            public int getTimes() {
                return times;
            }

            public void setTimes(int times) {
                this.times = times;
            }

            public int getCountdown() {
                return countdown;
            }

            public void setCountdown(int countdown) {
                this.countdown = countdown;
            }

            public boolean isHasGotStepRed() { return hasGotStepRed; }

            public void setHasGotStepRed(boolean hasGotStepRed) { this.hasGotStepRed = hasGotStepRed; }
        }
    }
}

/*
 * Pairs an int type with a nested DataBean of profile and balance fields: username, nickname, head
 * image, gold, steps, money, traffic, registration and recharge times, withdrawal, city and
 * marquee words. Only gold and steps are ints; the other amounts are strings, so callers must
 * parse them before doing arithmetic.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class HomeMeUserInfo {
    private int type;

    private DataBean data;

    public int getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * This is distinct from HomeLotteryTask.DataBean even though the simple name is the same, so
     * imports and references must name the outer class.
     */
    public static class DataBean {
        private String username;
        private int gold;
        private int steps;
        private String total_steps;
        private String nickname;
        private String money;
        private String netflow;
        private String reg_time;
        private String recharge_time;
        private String userhead;
        private String withdraw;
        private String city;
        /**
         * Uses the same element type as the ad_word list in HomeMainUserDataBean and the adWord
         * list in HomeSignTask, but each class keeps its own list reference.
         */
        private List<MarqueeViewBean> ad_word;
        /**
         * This is the only field with an initializer. getShanglian_money returns "0" rather than
         * null until a setter overwrites it, while every other string here starts as null.
         */
        private String shanglian_money="0";

        public int getGold() {
            return gold;
        }

        public int getSteps() {
            return steps;
        }

        public String getTotal_steps() {
            return total_steps;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMoney() {
            return money;
        }

        public String getNetflow() {
            return netflow;
        }

        /**
         * A camel-case accessor over the field reg_time; getRechargeTime and setRechargeTime
         * likewise wrap recharge_time. Search by field name when tracing where these values are
         * filled in.
         */
        public String getRegTime() {
            return reg_time;
        }

        public String getRechargeTime() {
            return recharge_time;
        }

        public String getWithdraw() {
            return withdraw;
        }

        public String getCity() {
            return city;
        }

        public void setGold(int gold) {
            this.gold = gold;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }

        public void setTotal_steps(String total_steps) {
            this.total_steps = total_steps;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public void setNetflow(String netflow) {
            this.netflow = netflow;
        }

        public void setRegTime(String reg_time) {
            this.reg_time = reg_time;
        }

        public void setRechargeTime(String recharge_time) {
            this.recharge_time = recharge_time;
        }

        public void setWithdraw(String withdraw) {
            this.withdraw = withdraw;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getUserhead() {
            return userhead;
        }

        public String getUsername() {
            return username;
        }

        public void setUserhead(String userhead) {
            this.userhead = userhead;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public List<MarqueeViewBean> getAd_word() {
            return ad_word;
        }

        public void setAd_word(List<MarqueeViewBean> ad_word) {
            this.ad_word = ad_word;
        }

        public String getShanglian_money() {
            return shanglian_money;
        }

        public void setShanglian_money(String shanglian_money) {
            this.shanglian_money = shanglian_money;
        }
    }
}

/*
 * Holds a sign-in reward reply with signDay and gold both as strings, so callers must parse them
 * before any arithmetic; both are null until set.
 */
package com.garrilix.yundong.Bean;

public class SignRewardBean {

    /**
     * signDay : 0
     * gold : 0
     */

    private String signDay;
    private String gold;

    public String getGold() {
        return gold;
    }

    public String getSignDay() {
        return signDay;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setSignDay(String signDay) {
        this.signDay = signDay;
    }
}

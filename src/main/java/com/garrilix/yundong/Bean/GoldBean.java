/*
 * Holds an int gold amount that defaults to 0 and a msg string, with plain accessors.
 */
package com.garrilix.yundong.Bean;

public class GoldBean {
    private int gold;
    private String msg;

    public int getGold() {
        return gold;
    }

    public String getMsg() {
        return msg;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

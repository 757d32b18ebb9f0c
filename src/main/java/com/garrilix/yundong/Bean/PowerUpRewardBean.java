/*
 * Holds one reward reply with gold and num as strings and remain as an int. No constructor is
 * declared, so the strings stay null and remain stays 0 until set.
 */
package com.garrilix.yundong.Bean;

public class PowerUpRewardBean {



    /**
     * gold : 100
     * num : 1
     * remain : 1
     */

    private String gold;
    private String num;
    private int remain;

    public String getGold() {
        return gold;
    }

    public String getNum() {
        return num;
    }

    public int getRemain() {
        return remain;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}

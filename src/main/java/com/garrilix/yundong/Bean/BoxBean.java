/*
 * Holds int box and gold values and a String num, all given to the only constructor, so no
 * instance can be made without all three; setters may replace them afterwards.
 */
package com.garrilix.yundong.Bean;

public class BoxBean {
    private int box;
    private int gold;
    private String num;

    public BoxBean(int box, int gold, String num) {
        this.box = box;
        this.gold = gold;
        this.num = num;
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}

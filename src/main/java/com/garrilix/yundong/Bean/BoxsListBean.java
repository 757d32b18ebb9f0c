/*
 * Holds one box entry with an int open flag and string gold, num and msg, each behind a plain
 * getter and setter; its fields match CircleLotteryPageData.BoxsBean one for one.
 */
package com.garrilix.yundong.Bean;

public class BoxsListBean {

    private int is_open;
    private String gold;
    private String num;
    private String msg;

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

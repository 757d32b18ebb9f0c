/*
 * Serializable holder for one box entry's gold, message, number and open flag, all kept as
 * strings.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

/**
 * 宝箱信息bean
 *
 */
public class BoxsInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String gold;
    private String msg;
    /**
     * The field is capitalised as Num yet is read and written through getNum and setNum.
     */
    private String Num;
    /**
     * is_open is a String here, while BoxsListBean and CircleLotteryPageData.BoxsBean hold the
     * same name as an int.
     */
    private String is_open;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

}

/*
 * Serializable record of a type, an amount and a creation time, all strings.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

public class CountInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String type;
    private String money;
    private String create_time;

    /**
     * type is read by getCountName and written by setCallName; money and create_time also sit
     * behind setters whose parameter names differ from the fields.
     */
    public String getCountName() {
        return type;
    }

    public void setCallName(String callname) {
        this.type = callname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String callphone) {
        this.money = callphone;
    }

    public String getCreateTime() {
        return create_time;
    }

    public void setCreateTime(String calltime) {
        this.create_time = calltime;
    }
}

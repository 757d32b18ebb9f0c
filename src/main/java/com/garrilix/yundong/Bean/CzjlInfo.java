/*
 * Serializable record of one exchange: name, money, gold, pay time and status, all kept as strings
 * and exposed by getters and setters.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

/**
 * 兑信息bean
 *
 */
public class CzjlInfo implements Serializable {

    /**
     * serialVersionUID is 2 here, not 1 as in most sibling beans; data serialized under a
     * different id fails to deserialize into this class.
     */
    private static final long serialVersionUID = 2L;
    private String name;
    private String money;
    private String gold;
    /**
     * pay_time is accessed as getPayTime and setPayTime.
     */
    private String pay_time;
    private String status;

    public String getGold() {
        return gold;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getPayTime() {
        return pay_time;
    }

    public String getStatus() {
        return status;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPayTime(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}

/*
 * Stores a user name, a gold count, a sid, an is_new int and a NewUserGiftBean, and implements
 * Serializable so it can go through Java serialization.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    /**
     * Changing this value makes instances serialized under the old one fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID =2L;
    private String UserName ;

    private int gold;
    private String sid;
    /**
     * An int, not a boolean; its values are not checked here.
     */
    private int is_new;
    private NewUserGiftBean gift;
    public NewUserGiftBean getGift() {
        return gift;
    }

    public void setGift(NewUserGiftBean gift) {
        this.gift = gift;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getIs_new() {
        return is_new;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}

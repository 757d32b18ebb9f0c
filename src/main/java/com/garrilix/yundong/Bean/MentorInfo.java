/*
 * Stores a friend count, a money total kept as a String and a list of FriendInfo, and implements
 * Serializable.
 */
package com.garrilix.yundong.Bean;

import java.io.Serializable;
import java.util.List;

public class MentorInfo implements Serializable {
    /**
     * Instances serialized under a different value fail to deserialize.
     */
    private static final long serialVersionUID =1L;
    private int TotleFriendNum ;
    private String TotleMoney ;
    private List<FriendInfo> FriendList ;

    public List<FriendInfo> getFriendList() {
        return FriendList;
    }

    public int getTotleFriendNum() {
        return TotleFriendNum;
    }

    public String getTotleMoney() {
        return TotleMoney;
    }

    public void setFriendList(List<FriendInfo> friendList) {
        FriendList = friendList;
    }

    public void setTotleFriendNum(int totleFriendNum) {
        TotleFriendNum = totleFriendNum;
    }

    public void setTotleMoney(String totleMoney) {
        TotleMoney = totleMoney;
    }

}

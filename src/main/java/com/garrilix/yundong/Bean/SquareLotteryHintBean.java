/*
 * Holds one entry of the page's reward_msg list: a user name and a prize name, both strings that
 * stay null until set.
 */
package com.garrilix.yundong.Bean;

public class SquareLotteryHintBean {

    /**
     * uname : 用户名
     * prize_name : 碎片
     */

    private String uname;
    private String prize_name;

    public String getPrize_name() {
        return prize_name;
    }

    public String getUname() {
        return uname;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}

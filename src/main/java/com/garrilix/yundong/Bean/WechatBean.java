/*
 * Read-only holder of the user profile fields in that reply, filled only by parsing.
 */
package com.garrilix.yundong.Bean;

/**
 * WeChat's sns/userinfo reply. sex: 1 male, 2 female, 0 unknown.
 */
public class WechatBean {
    /**
     * openid identifies the user within one app only, while unionid is the same across the apps of
     * one developer account, so unionid is the one that can match a user across them.
     */
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;
    private int sex;
    private String province;
    private String city;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}

/*
 * Holds a rewarded-video callback reply: the string rand_str and the int video_num.
 */
package com.garrilix.yundong.Bean;

//激励视频奖励回调
public class RewardVideoBean {
    private String rand_str;
    private int video_num;

    /**
     * Getters use camel-case names while setters keep the underscore field names, so tools pairing
     * get and set by name see different properties.
     */
    public String getRandStr() {
        return rand_str;
    }

    public int getVideoNum() {
        return video_num;
    }

    public void setRand_str(String rand_str) {
        this.rand_str = rand_str;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }
}

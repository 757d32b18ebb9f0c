/*
 * Carries a task string, an int type and a position code. Its three predefined codes, 2006 through
 * 2008, do not overlap HomePageRefreshEvent's codes 2000 through 2003.
 */
package com.garrilix.yundong.Bean;

public class HomeRewardVideoTaskEvent {
    private String task;
    private int type;
    private int position;
    public static int POSITION_FLOW_REWARD_TASK = 2006;   //流量提现币领取广告
    public static int POSITION_RECHANGING_REWARD_TASK = 2007;   //充值奖励提现币激励视频广告
    public static int POSITION_TIXIAN_REWARD_TASK = 2008;   //首页提现币领取广告


    /**
     * Arguments run task, position, type. Because position and type are both ints, swapping them
     * at a call site still compiles and silently stores each in the wrong field.
     */
    public HomeRewardVideoTaskEvent(String task, int position,int type) {
        this.task = task;
        this.type = type;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getTask() {
        return task;
    }

    public int getType() {
        return type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Holds a recharge result: gold, three int status values and a message. The constructor sets gold,
 * the reward status and the process reward, while recharge_status stays 0 and msg stays empty
 * until their setters run.
 */
package com.garrilix.yundong.Bean;

public class RechargeGoldBean {
    private double gold;
    private int recharge_status = 0;
    private int recharge_process_reward = 0;
    private int reward_status = 0;
    /**
     * Starts as an empty string, so getMsg returns non-null unless setMsg(null) is called.
     */
    private String msg = "";

    /**
     * The int gold is widened to double, so new RechargeGoldBean(500, 1, 0) stores 500.0 and
     * getGold returns 500.0.
     */
    public RechargeGoldBean(int gold, int rewardStatus, int recharge_process_reward) {
        this.gold = gold;
        reward_status = rewardStatus;
        this.recharge_process_reward = recharge_process_reward;
    }


    public double getGold() {
        return gold;
    }

    public String getMsg() {
        return msg;
    }

    public int getRechargeStatus() {
        return recharge_status;
    }

    public int getRecharge_process_reward() {
        return recharge_process_reward;
    }

    public int getRewardStatus() {
        return reward_status;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRechargeStatus(int recharge_status) {
        this.recharge_status = recharge_status;
    }

    public void setRecharge_process_reward(int recharge_process_reward) {
        this.recharge_process_reward = recharge_process_reward;
    }

    public void setRewardStatus(int reward_status) {
        this.reward_status = reward_status;
    }
}

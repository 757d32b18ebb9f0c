/*
 * Plain data holder for a step reward result: the gold granted, remaining and current step counts,
 * and the user's gold and money balances, each with a matching getter and setter and no
 * validation.
 */
package com.garrilix.yundong.Bean;

public class StepRewardBean {
    private int gold;
    private int remain_step;
    private int step;
    private int user_gold;
    /**
     * user_money is a double, so money values carry binary floating-point rounding, while the gold
     * fields are whole ints.
     */
    private double user_money;

    public int getGold() {
        return gold;
    }

    public int getRemain_step() {
        return remain_step;
    }

    public int getStep() {
        return step;
    }

    public int getUser_gold() {
        return user_gold;
    }

    public double getUser_money() {
        return user_money;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setRemain_step(int remain_step) {
        this.remain_step = remain_step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setUser_gold(int user_gold) {
        this.user_gold = user_gold;
    }

    public void setUser_money(double user_money) {
        this.user_money = user_money;
    }
}

/*
 * Holds four values for one notification: two gold amounts, a maximum and a full flag, all passed
 * to the constructor together. Setters let a holder change any of them after construction, so a
 * receiver that keeps the object sees later changes.
 */
package com.garrilix.yundong.Bean;

/**
 * @Description:    用于通知一个事件，告知体力剩余状态和领取是否成功
 */


public class PowerGoldEvent {

    private double powerRewardGoldCount;
    private double addGold;
    private double power_max_gold;
    /**
     * Read through isFull and written through setFull, so the accessor names differ from the field
     * name.
     */
    private boolean isFull;

    public PowerGoldEvent(double powerRewardGoldCount, double addGold, double power_max_gold, boolean isFull) {
        this.powerRewardGoldCount = powerRewardGoldCount;
        this.addGold = addGold;
        this.power_max_gold = power_max_gold;
        this.isFull = isFull;
    }

    public double getAddGold() {
        return addGold;
    }

    public double getPowerRewardGoldCount() {
        return powerRewardGoldCount;
    }

    public double getPower_max_gold() {
        return power_max_gold;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setAddGold(double addGold) {
        this.addGold = addGold;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public void setPowerRewardGoldCount(double powerRewardGoldCount) {
        this.powerRewardGoldCount = powerRewardGoldCount;
    }

    public void setPower_max_gold(double power_max_gold) {
        this.power_max_gold = power_max_gold;
    }
}

/*
 * Wraps a HomeMainUserDataBean in a holder tagged with an int type. The holder adds battery
 * status, a step sum, a full flag, header task icons, a sign-in task and two recharge gold totals,
 * each set and read through plain accessors.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class HomeMainUserInfo {

    private int batteryStatus;   //电池状态
    /**
     * This field is separate from the steps inside data; the two can differ unless a caller copies
     * one into the other.
     */
    private int stepSum;//步数
    /**
     * This flag is independent of the isFull inside data; setting one leaves the other unchanged.
     */
    private boolean isFull;
    private int type;
    /**
     * Stays null until setData runs, so chains such as getData().getSteps() need a null check
     * first.
     */
    private HomeMainUserDataBean data;
    private List<MainHeaderTaskBean> taskBeanList;//头部图标
    private HomeSignTask homeSignTask;
    private double rechargeGoldCount;   //充值提现币数量
    private double rechargeAddGold;   //充值累加奖励
    public int getStepSum() {
        return stepSum;
    }

    public void setStepSum(int stepSum) {
        this.stepSum = stepSum;
    }

    public HomeSignTask getHomeSignTask() {
        return homeSignTask;
    }

    public void setHomeSignTask(HomeSignTask homeSignTask) {
        this.homeSignTask = homeSignTask;
    }

    public int getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(int batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }

    public List<MainHeaderTaskBean> getTaskBeanList() {
        return taskBeanList;
    }

    public void setTaskBeanList(List<MainHeaderTaskBean> taskBeanList) {
        this.taskBeanList = taskBeanList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public HomeMainUserDataBean getData() {
        return data;
    }

    public void setData(HomeMainUserDataBean data) {
        this.data = data;
    }

    public double getRechargeAddGold() {
        return rechargeAddGold;
    }

    public void setRechargeAddGold(double rechargeAddGold) {
        this.rechargeAddGold = rechargeAddGold;
    }

    public double getRechargeGoldCount() {
        return rechargeGoldCount;
    }

    public void setRechargeGoldCount(double rechargeGoldCount) {
        this.rechargeGoldCount = rechargeGoldCount;
    }
}

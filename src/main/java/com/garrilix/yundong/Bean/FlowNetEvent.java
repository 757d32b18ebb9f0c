/*
 * Event bundling flow-reward gold, a traffic count, added gold, the gold cap and a full flag; the
 * constructor sets all five together and setters may change each later.
 */
package com.garrilix.yundong.Bean;

public class FlowNetEvent {

    private double flowRewardGoldCount;//本次运行流量网络奖励的金币数量
    /**
     * flowNetCount is a long while the gold values are doubles; nothing here converts one into
     * another or checks them against each other.
     */
    private long flowNetCount;//上传和下载的流量
    private double addGold;//增加的流量网络金币
    private double flow_max_gold;//流量金币的累积上限
    private boolean isFull;//true直接显示领取，false显示提取APP数据

    /**
     * Argument order matches field order: reward gold, traffic count, added gold, cap, full flag.
     * Swapping two of the three double arguments still compiles, so call sites must keep this
     * order.
     */
    public FlowNetEvent(double flowRewardGoldCount, long flowNetCount, double addGold, double flow_max_gold, boolean isFull) {
        this.flowRewardGoldCount = flowRewardGoldCount;
        this.flowNetCount = flowNetCount;
        this.addGold = addGold;
        this.flow_max_gold = flow_max_gold;
        this.isFull = isFull;
    }

    public double getFlowRewardGoldCount() {
        return flowRewardGoldCount;
    }

    public void setFlowRewardGoldCount(double flowRewardGoldCount) {
        this.flowRewardGoldCount = flowRewardGoldCount;
    }

    public long getFlowNetCount() {
        return flowNetCount;
    }

    public void setFlowNetCount(long flowNetCount) {
        this.flowNetCount = flowNetCount;
    }

    public double getAddGold() {
        return addGold;
    }

    public void setAddGold(double addGold) {
        this.addGold = addGold;
    }

    public boolean isFull() {
        return isFull;
    }

    public void setFull(boolean full) {
        isFull = full;
    }


    public double getFlow_max_gold() {
        return flow_max_gold;
    }

    public void setFlow_max_gold(double flow_max_gold) {
        this.flow_max_gold = flow_max_gold;
    }
}

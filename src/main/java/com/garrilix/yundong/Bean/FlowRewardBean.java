/*
 * Flow reward settings held as four strings: seconds, kilobytes, gold and the gold cap.
 */
package com.garrilix.yundong.Bean;

/**
 * 流量网络奖励Bean
 *
 */
public class FlowRewardBean {
    private String flow_second;
    private String flow_kb;
    private String gold;
    /**
     * flow_max_gold is a String here but a double in FlowNetEvent, so moving it across needs a
     * parse, and Double.parseDouble throws NumberFormatException on non-numeric text.
     */
    private String flow_max_gold;

    public String getFlow_kb() {
        return flow_kb;
    }

    public void setFlow_kb(String flow_kb) {
        this.flow_kb = flow_kb;
    }

    public String getFlow_second() {
        return flow_second;
    }

    public void setFlow_second(String flow_second) {
        this.flow_second = flow_second;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getFlow_max_gold() {
        return flow_max_gold;
    }

    public void setFlow_max_gold(String flow_max_gold) {
        this.flow_max_gold = flow_max_gold;
    }
}

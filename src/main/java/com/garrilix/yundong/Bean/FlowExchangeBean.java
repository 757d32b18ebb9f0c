/*
 * Holds a message, an int type and double gold and flow amounts with plain accessors.
 */
package com.garrilix.yundong.Bean;

public class FlowExchangeBean {

    private String msg;
    private int type;
    /**
     * gold and flow are doubles, so fractional amounts keep their fractions but carry binary
     * rounding; 0.1, for example, is not exact.
     */
    private double gold;
    private double flow;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getGold() {
        return gold;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }

    public double getFlow() {
        return flow;
    }

    public void setFlow(double flow) {
        this.flow = flow;
    }
}

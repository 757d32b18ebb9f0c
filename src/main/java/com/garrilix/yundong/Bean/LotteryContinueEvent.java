/*
 * Carries a continue flag and an int type that callers can compare with TYPE_APP or TYPE_VIDEO.
 */
package com.garrilix.yundong.Bean;

public class LotteryContinueEvent {
    public static  int TYPE_APP =1005;
    public static  int TYPE_VIDEO =1006;
    private boolean continueLottery;

    private int type;

    /**
     * type is not checked against the two constants, so any int is accepted.
     */
    public LotteryContinueEvent(boolean continueLottery, int type) {
        this.continueLottery = continueLottery;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isContinueLottery() {
        return continueLottery;
    }

    public void setContinueLottery(boolean continueLottery) {
        this.continueLottery = continueLottery;
    }

    public void setType(int type) {
        this.type = type;
    }
}

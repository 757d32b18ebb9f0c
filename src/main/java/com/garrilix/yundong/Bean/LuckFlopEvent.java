/*
 * Wraps one LuckyFlopInfoData so it can travel as a single object; the reference is stored as
 * given and may be replaced through the setter or left null.
 */
package com.garrilix.yundong.Bean;

public class LuckFlopEvent {

    private LuckyFlopInfoData luckyFlopInfoData;

    public LuckFlopEvent(LuckyFlopInfoData luckyFlopInfoData) {
        this.luckyFlopInfoData = luckyFlopInfoData;
    }

    public LuckyFlopInfoData getLuckyFlopInfoData() {
        return luckyFlopInfoData;
    }

    public void setLuckyFlopInfoData(LuckyFlopInfoData luckyFlopInfoData) {
        this.luckyFlopInfoData = luckyFlopInfoData;
    }
}

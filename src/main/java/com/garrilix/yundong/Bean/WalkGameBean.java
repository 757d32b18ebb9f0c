/*
 * Groups one walk-game response: the apply-phase state, the race state and a list of finished
 * rounds, each replaced whole through its setter.
 */
package com.garrilix.yundong.Bean;

import java.util.List;

public class WalkGameBean {
    private WalkGameEnterBean apply;
    private WalkGameConductBean race;
    /**
     * Null until set, so code iterating history_data must handle that case.
     */
    private List<WalkGameEndBean> history_data;

    public WalkGameEnterBean getApply() {
        return apply;
    }

    public List<WalkGameEndBean> getHistory_data() {
        return history_data;
    }

    public WalkGameConductBean getRace() {
        return race;
    }

    public void setApply(WalkGameEnterBean apply) {
        this.apply = apply;
    }

    public void setHistory_data(List<WalkGameEndBean> history_data) {
        this.history_data = history_data;
    }

    public void setRace(WalkGameConductBean race) {
        this.race = race;
    }
}

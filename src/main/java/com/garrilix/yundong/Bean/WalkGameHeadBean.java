/*
 * Bundles apply-phase and race-phase state with a walkCount int; unlike WalkGameBean it carries no
 * history list.
 */
package com.garrilix.yundong.Bean;

public class WalkGameHeadBean {
    private WalkGameEnterBean apply;
    /**
     * walkCount stays 0 until it is set.
     */
    private int walkCount;
    private WalkGameConductBean race;

    public WalkGameEnterBean getApply() {
        return apply;
    }

    public WalkGameConductBean getRace() {
        return race;
    }

    public int getWalkCount() {
        return walkCount;
    }

    public void setApply(WalkGameEnterBean apply) {
        this.apply = apply;
    }

    public void setRace(WalkGameConductBean race) {
        this.race = race;
    }

    public void setWalkCount(int walkCount) {
        this.walkCount = walkCount;
    }
}

/*
 * Carries one int type fixed at construction; it has no setter.
 */
package com.garrilix.yundong.Bean;

public class HelpEvent {
    private int type;

    public HelpEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

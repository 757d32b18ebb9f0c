/*
 * Immutable event: both values are fixed at construction and read only through getters.
 */
package com.garrilix.yundong.Bean;

/**
 * Posted when a reward video for a red packet has paid out: the task position and the reward
 * type shown in the gold dialog.
 */
public class RedPackRewardEvent {
    private final int position;
    private final String type;

    public RedPackRewardEvent(int position, String type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }
}

/*
 * Immutable event naming which game kind and which row should resume.
 */
package com.garrilix.yundong.Bean;

/**
 * Posted when a "continue" reward video has finished, so the game at that position goes on.
 */
public class TaskContinueEvent {
    /**
     * Type value for the idiom game. Receivers compare getType() with it, so a sender must pass
     * this same number (4000).
     */
    public static int GUESS_IDIOM = 4000;

    private final int type;
    private final int position;

    public TaskContinueEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}

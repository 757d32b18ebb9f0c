/*
 * Carries a failure flag and an int position, both fixed by the constructor and without setters.
 */
package com.garrilix.yundong.Bean;

public class JLLoadEvent {
    private boolean isFail;
    private int position;

    public JLLoadEvent(boolean isFail, int position) {
        this.isFail = isFail;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isFail() {
        return isFail;
    }
}

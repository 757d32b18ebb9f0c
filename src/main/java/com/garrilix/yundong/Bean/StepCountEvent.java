/*
 * Carries a step count with a show flag, both set by the constructor and changeable afterwards
 * through setters; it holds no logic of its own.
 */
package com.garrilix.yundong.Bean;

public class StepCountEvent {
    private boolean show;
    private int stepCount;

    public StepCountEvent(boolean show, int stepCount) {
        this.show = show;
        this.stepCount = stepCount;
    }

    public int getStepCount() {
        return stepCount;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}

/*
 * Holds an image id, a step count, a gold amount and a lock flag for one entry.
 */
package com.garrilix.yundong.Bean;

public class DailyBenefitsHb {

    private int gold;
    /**
     * image is an int, so it holds a numeric id rather than a path.
     */
    private int image;
    private int stepCount;
    private boolean isLock;

    /**
     * Sets only image and stepCount; gold starts at 0 and isLock at false until their setters run.
     */
    public DailyBenefitsHb(int image, int stepCount) {
        this.image = image;
        this.stepCount = stepCount;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }
}

/*
 * Holds an int type and an int heihgt with plain getters and setters; both start at zero and have
 * no range checks.
 */
package com.garrilix.yundong.Bean;

public class HomeMeDivider {
    private int type;
    private int heihgt;

    public int getHeihgt() {
        return heihgt;
    }

    public int getType() {
        return type;
    }

    public void setHeihgt(int heihgt) {
        this.heihgt = heihgt;
    }

    public void setType(int type) {
        this.type = type;
    }
}

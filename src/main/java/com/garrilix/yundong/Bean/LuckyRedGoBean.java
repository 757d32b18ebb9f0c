/*
 * Read-only parsed draw result.
 */
package com.garrilix.yundong.Bean;

/**
 * Result of a lucky red packet draw. type 2 plays the gift animation, type 3 hands off to a
 * video draw, others are a gold reward (gold, did).
 */
public class LuckyRedGoBean {
    /**
     * type is text, so compare it with "2" and "3" as strings, not as numbers.
     */
    private String type;
    private int gold;
    private String did;

    public String getType() {
        return type;
    }

    public int getGold() {
        return gold;
    }

    public String getDid() {
        return did;
    }
}

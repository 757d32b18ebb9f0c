/*
 * Single callback delivering a power-up reward amount as a string.
 */
package com.garrilix.yundong.listener;

public interface PowerUpListener {

    void powerUpReward(String money);
}

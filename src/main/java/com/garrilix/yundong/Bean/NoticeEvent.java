/*
 * Carries four boolean flags for home, game, sign and lottery, all fixed in the constructor. With
 * no setters, each instance stays unchanged after it is built, so any receiver reads the same
 * values.
 */
package com.garrilix.yundong.Bean;

public class NoticeEvent {

    private boolean toHome;
    private boolean toGame;
    private boolean toSign;
    private boolean toLottery;

    public NoticeEvent(boolean toHome, boolean toGame, boolean toSign, boolean toLottery) {
        this.toHome = toHome;
        this.toGame = toGame;
        this.toSign = toSign;
        this.toLottery = toLottery;
    }

    public boolean isToGame() {
        return toGame;
    }

    public boolean isToHome() {
        return toHome;
    }

    public boolean isToLottery() {
        return toLottery;
    }

    public boolean isToSign() {
        return toSign;
    }
}

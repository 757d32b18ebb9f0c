/*
 * Carries a single showCountDownAd flag, set by the constructor and changeable through its setter.
 */
package com.garrilix.yundong.Bean;

public class JLDialogEvent {
    public JLDialogEvent(boolean showCountDownAd) {
        this.showCountDownAd = showCountDownAd;
    }

    private boolean showCountDownAd;

    public boolean isShowCountDownAd() {
        return showCountDownAd;
    }

    public void setShowCountDownAd(boolean showCountDownAd) {
        this.showCountDownAd = showCountDownAd;
    }
}

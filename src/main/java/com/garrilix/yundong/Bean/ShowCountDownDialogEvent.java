/*
 * Pairs a show flag with a remaining time held as a long and a string type. The constructor sets
 * all three, and setters let a holder change them afterwards.
 */
package com.garrilix.yundong.Bean;

/**
 * 显示倒计时对话框，同时带上剩余时间
 */
public class ShowCountDownDialogEvent {

    private boolean show;
    private long residueTime;
    private String type;

    public ShowCountDownDialogEvent(boolean show, long residueTime, String type) {
        this.show = show;
        this.type = type;
        this.residueTime = residueTime;
    }

    public long getResidueTime() {
        return residueTime;
    }

    public String getType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public void setResidueTime(long residueTime) {
        this.residueTime = residueTime;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public void setType(String type) {
        this.type = type;
    }
}

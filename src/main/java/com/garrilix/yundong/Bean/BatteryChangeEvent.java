/*
 * Carries a charging flag and an int status; the constructor takes the flag first and the status
 * second, the reverse of the field order, and setters may change both later.
 */
package com.garrilix.yundong.Bean;

public class BatteryChangeEvent {
    private int status;
    private boolean isBatteryChanging;

    public BatteryChangeEvent(boolean isBatteryChanging, int status) {
        this.status = status;
        this.isBatteryChanging = isBatteryChanging;
    }

    public int getStatus() {
        return status;
    }

    public boolean isBatteryChanging() {
        return isBatteryChanging;
    }

    public void setBatteryChanging(boolean batteryChanging) {
        isBatteryChanging = batteryChanging;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

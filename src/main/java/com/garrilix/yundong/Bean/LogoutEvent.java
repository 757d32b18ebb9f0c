/*
 * Carries a logout flag set once by the constructor.
 */
package com.garrilix.yundong.Bean;

public class LogoutEvent {
    private boolean isLogout;

    public LogoutEvent(boolean isLogout) {
        this.isLogout = isLogout;
    }
}

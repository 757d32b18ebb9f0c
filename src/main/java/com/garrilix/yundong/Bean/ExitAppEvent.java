/*
 * Event holding one exit flag, fixed at construction and with no setter.
 */
package com.garrilix.yundong.Bean;

public class ExitAppEvent {

    private boolean exit;

    public ExitAppEvent(boolean exit) {
        this.exit = exit;
    }

    public boolean isExit() {
        return exit;
    }
}

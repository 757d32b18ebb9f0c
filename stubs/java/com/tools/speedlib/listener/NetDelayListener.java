// Stand-in for SpeedLib (com.tools.speedlib, not served): receives the measured network delay, e.g. "23ms".
package com.tools.speedlib.listener;

public interface NetDelayListener {
    void result(String delay);
}

// Stand-in for SpeedLib (com.tools.speedlib, not served): receives speeds in bytes per second.
package com.tools.speedlib.listener;

public interface SpeedListener {
    void speeding(long downSpeed, long upSpeed);

    void finishSpeed(long finalDownSpeed, long finalUpSpeed);
}

/*
 * Single callback reporting a status error with its code and message.
 */
package com.garrilix.yundong.listener;

public interface StatusListener {

    void onStatusError(int code, String message);
}

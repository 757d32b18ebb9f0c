package com.garrilix.yundong.listener;

/**
 * Callback for plain messages and for errors that carry a code.
 */
public interface MessageListener {

    void onMessage(String message);

    void onCodeError(int code, String message);
}

package com.garrilix.yundong.listener;

/**
 * Callback for a server reply with its status code, and for a request that failed before any
 * reply.
 */
public interface MessageListener {

    void onRequestFailed(String message);

    void onReply(int code, String message);
}

/*
 * Handler bound to the main looper that forwards each message to a callback held only through a
 * WeakReference.
 */
package com.garrilix.yundong.View;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that passes its messages to a callback held weakly, so pending delayed
 * messages don't keep a finished screen or service alive.
 */
public class DelayHandler extends Handler {

    public interface HandlerCallback {
        void handleMsg(Message msg);
    }

    private final WeakReference<HandlerCallback> callbackRef;

    public DelayHandler(HandlerCallback callback) {
        super(Looper.getMainLooper());
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback callback = callbackRef.get();
        // The caller must keep its own strong reference to the callback; once the callback is
        // collected, messages that arrive are dropped.
        if (callback != null) {
            callback.handleMsg(msg);
        }
    }
}

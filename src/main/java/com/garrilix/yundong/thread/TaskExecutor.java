/*
 * Gives immediate and delayed execution on the shared pool from ThreadPoolManager. execute hands a
 * task straight to the pool. postDelayed first lazily starts a single HandlerThread; its
 * InternalHandler waits out the delay and then passes the callback to the pool.
 */
package com.garrilix.yundong.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;

public class TaskExecutor {

    public static final ExecutorService executor = ThreadPoolManager.getExecutor();
    public static InternalHandler handler;

    public static ExecutorService getExecutor() {
        return executor;
    }

    public static void initHandler() {
        // Locking on the class makes concurrent first calls start only one HandlerThread; later
        // calls find handler already set.
        synchronized (TaskExecutor.class) {
            if (null == handler) {
                HandlerThread handlerThread = new HandlerThread("TExecutorInternal_handlerThread");
                handlerThread.start();
                handler = new InternalHandler(handlerThread.getLooper());
            }
        }

    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        initHandler();
        handler.postDelayed(runnable, delayMillis);

    }

    // Runs posted callbacks on the thread pool instead of the handler thread
    public static class InternalHandler extends Handler {
        public InternalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Only messages with a Runnable callback are forwarded; any other message is dropped,
            // because super.dispatchMessage is not called and handleMessage is never reached.
            if (null != msg.getCallback()) {
                getExecutor().execute(msg.getCallback());
            }
        }
    }
}

/*
 * Static routing for NamedRunnable tasks: execute and executeDelayed delegate to TaskExecutor's
 * shared pool, while postOnMain and postOnMainDelayed go through one Handler bound to the main
 * looper, created when the class loads.
 */
package com.garrilix.yundong.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts tasks to the main thread or hands them to the background executor
 */
public class MainThreadPoster {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void execute(NamedRunnable task) {
        TaskExecutor.execute(task);
    }


    public static void executeDelayed(NamedRunnable task, long delayMillis) {
        // Even with a delay, the task runs on the pool, not on the main thread.
        TaskExecutor.postDelayed(task, delayMillis);
    }

    public static void postOnMain(NamedRunnable runnable) {
        // mainHandler is public and not final; if it has been set to null, the task is dropped
        // without notice.
        if (mainHandler == null) return;
        mainHandler.post(runnable);
    }

    public static void postOnMainDelayed(NamedRunnable runnable, long delayMillis) {
        if (mainHandler == null) return;
        mainHandler.postDelayed(runnable, delayMillis);
    }


}

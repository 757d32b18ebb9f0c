/*
 * Runnable base class carrying an optional name, which getName returns as null when the
 * no-argument constructor is used.
 */
package com.garrilix.yundong.thread;

public abstract class NamedRunnable implements Runnable {
    private String mName;

    public NamedRunnable(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public NamedRunnable() {
    }
}

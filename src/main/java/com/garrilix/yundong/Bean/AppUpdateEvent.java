/*
 * Holds a single update flag that is fixed at construction and only read afterwards.
 */
package com.garrilix.yundong.Bean;

/**
 * App更新事件
 */
public class AppUpdateEvent {
    private boolean update = false;

    public AppUpdateEvent(boolean update) {
        this.update = update;
    }

    public boolean isUpdate() {
        return update;
    }
}

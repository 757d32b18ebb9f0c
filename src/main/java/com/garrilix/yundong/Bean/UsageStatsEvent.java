/*
 * Wraps a single boolean flag, set at construction and readable or replaceable afterwards; it
 * carries no other state.
 */
package com.garrilix.yundong.Bean;

public class UsageStatsEvent {
    private boolean usageStats;

    public UsageStatsEvent(boolean usageStats) {
        this.usageStats = usageStats;
    }

    public boolean isUsageStats() {
        return usageStats;
    }

    public void setUsageStats(boolean usageStats) {
        this.usageStats = usageStats;
    }
}

/*
 * Mutable static counters and ratios; any code can change them, and they reset on each process
 * start.
 */
package com.garrilix.yundong.Utils;

/**
 * 阈值配置
 */
public class ThresholdConfig {

    public static int sessionCount = 0;
    public static int dailyCount = 0;
    public static int maxCount = 4;
    public static double lowRatio = 0.2;
    public static double mediumRatio = 0.3;
    public static double highRatio = 0.8;

}

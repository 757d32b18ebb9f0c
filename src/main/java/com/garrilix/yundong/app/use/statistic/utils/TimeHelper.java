/*
 * Turns a millisecond instant into local midnight of the same day, using a Calendar in the default
 * time zone.
 */
package com.garrilix.yundong.app.use.statistic.utils;

import java.util.Calendar;

/**
 * Local-time day boundaries in milliseconds.
 */
public class TimeHelper {

    public static long getTodayStartTime() {
        return getDayStartTime(System.currentTimeMillis());
    }

    /**
     * Local midnight at the start of the day that contains timeMs.
     */
    public static long getDayStartTime(long timeMs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMs);
        // Zeroing the hour, minute, second and millisecond turns an instant at 15:42:10.500 local
        // into 00:00:00.000 of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

// Stand-in for SpeedLib (com.tools.speedlib, not served): formats bytes per second as {value, unit}.
package com.tools.speedlib.utils;

import java.util.Locale;

public class ConverUtil {
    public static String[] fomartSpeed(long bytesPerSecond) {
        String[] units = {"B/S", "KB/S", "MB/S", "GB/S"};
        double value = Math.max(0, bytesPerSecond);
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = unit == 0 ? String.valueOf((long) value) : String.format(Locale.US, "%.2f", value);
        return new String[]{text, units[unit]};
    }
}

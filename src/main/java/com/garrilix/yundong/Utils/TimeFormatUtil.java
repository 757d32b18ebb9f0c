/*
 * Turns a millisecond duration into a two-field mm:ss string.
 */
package com.garrilix.yundong.Utils;

public class TimeFormatUtil {

    /**
     * 将毫秒转换为分:秒的格式，超出整小时的部分舍去
     */
    public static String formatDuration(long ms) {
        int hour = 3600;
        int minute = 60;

        int IntegerSecond = (int) (ms / 1000);

        int temp = 0;
        StringBuilder sb = new StringBuilder();

        // Whole hours are dropped: 3,725,000 ms is 3725 s, minus 3600 leaves 125 s, which prints
        // as "02:05".
        if (hour <= IntegerSecond) {
            IntegerSecond -= IntegerSecond / hour * hour;
        }

        if (minute <= IntegerSecond) {
            temp = IntegerSecond / minute;
            IntegerSecond -= temp * minute;
        }

        // A negative input skips both reductions and is clamped here, so it prints "00:00".
        if (IntegerSecond < 0) {
            IntegerSecond = 0;
        }
        if (temp < 10) {
            sb.append("0");
            sb.append(temp);
            sb.append(":");
        } else {
            sb.append(temp);
            sb.append(":");
        }
        if (IntegerSecond < 10) {
            sb.append("0");
            sb.append(IntegerSecond);
        } else {
            sb.append(IntegerSecond);
        }

        return sb.toString();
    }
}

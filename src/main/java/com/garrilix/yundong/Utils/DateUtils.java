/*
 * Date helpers that turn seconds into whole minutes, format dates through one reusable
 * SimpleDateFormat per thread, and give the Chinese short weekday name of a date.
 */
package com.garrilix.yundong.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 常用日期格式
    public static String datePattern = "MM月dd日";

    // 每个线程都要一个自己独享的日期格式处理器
    public static final ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<>();
    // 周7天的名称
    public static String[] weekDayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 秒转分钟
     */
    public static int toTotalMinutes(long totalSeconds) {
        // Splits off whole hours, then whole minutes, and recombines them, dropping leftover
        // seconds: 3725 s gives hour 1, remainder 125, minute 2, result 62. A negative input skips
        // both branches and returns 0.
        long hour = 0;
        long minute = 0;
        if (totalSeconds >= 60 * 60) {
            hour = totalSeconds / 3600;
            totalSeconds = totalSeconds - hour * 3600;
        }
        if (totalSeconds >= 60) {
            minute = totalSeconds / 60;
        }

        minute += hour * 60;

        return (int) minute;
    }

    /**
     * 获取以指定格式格式化的日期处理器
     */
    public static SimpleDateFormat getDateFormat(String pattern) {
        // Each thread reuses one formatter and re-applies the pattern on every call, so a returned
        // instance changes pattern the next time the same thread calls this; use it before asking
        // for another pattern.
        SimpleDateFormat dateFormat = dateFormatCache.get();
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            dateFormatCache.set(dateFormat);
        } else {
            dateFormat.applyPattern(pattern);
        }
        return dateFormat;
    }

    /**
     * 格式化日期
     */
    public static String formatDate(final Date date, final String pattern) {
        SimpleDateFormat dateFormat = getDateFormat(pattern);
        return dateFormat.format(date);
    }

    /**
     * 获取某一天的星期名称，如：周一
     */
    public static String getWeekDayName(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // weekDayNames, e.g. Monday is 2, giving index 1 and 周一.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek >= 1 && dayOfWeek <= 7) {
            return weekDayNames[dayOfWeek - 1];
        }
        return null;
    }
}

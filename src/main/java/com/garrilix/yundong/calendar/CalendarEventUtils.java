/*
 * Looks up the app's calendar id and counts that calendar's events; any event at all, whatever its
 * title, makes the result true.
 */
package com.garrilix.yundong.calendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;

/**
 * Whether the app's calendar holds any reminder event.
 */
public class CalendarEventUtils {

    public static boolean hasEvent(Context context) {
        long calendarId = CalendarHelper.getCalendarId(context);
        // A negative id means the app's calendar was never created, so there can be no events; a
        // null cursor below is also read as no events.
        if (calendarId < 0) {
            return false;
        }
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID},
                CalendarContract.Events.CALENDAR_ID + "=?", new String[]{String.valueOf(calendarId)}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }
}

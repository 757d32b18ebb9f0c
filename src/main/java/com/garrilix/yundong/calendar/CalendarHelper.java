/*
 * Finds the app's own local calendar by its account name, creating it through a sync-adapter
 * insert when it is missing, then inserts an event row into it and a reminder row that points at
 * that event. getCalendarId is shared with CalendarEventUtils and deleteEvent, which only read or
 * delete and never create the calendar. All access goes through the ContentResolver against the
 * CalendarContract tables.
 */
package com.garrilix.yundong.calendar;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import java.util.TimeZone;

/**
 * Puts the app's sign-in reminders into the system calendar, in a local calendar of the app's
 * own (made on first use), each with an alert.
 */
public class CalendarHelper {
    static final String ACCOUNT_NAME = "yundong";
    static final String CALENDAR_NAME = "运动有钱";

    /**
     * @return 0 added, -1 failed, -2 no calendar permission
     */
    public static int addCalendarEvent(Context context, CalendarEvent event) {
        // Both calendar read and write permission must already be granted; nothing is requested
        // here, and the caller gets -2 instead.
        if (!hasPermission(context)) {
            return -2;
        }
        // Lookup comes first and creation happens only when none exists, so repeated calls reuse
        // one calendar.
        long calendarId = getCalendarId(context);
        if (calendarId < 0) {
            calendarId = createCalendar(context);
        }
        if (calendarId < 0) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.title);
        values.put(CalendarContract.Events.DESCRIPTION, event.description);
        values.put(CalendarContract.Events.EVENT_LOCATION, event.location);
        values.put(CalendarContract.Events.DTSTART, event.start);
        // The provider requires an event time zone, so the device's default is used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // With no repeat rule, the event is a single occurrence with a fixed end.
        if (TextUtils.isEmpty(event.rRule)) {
            values.put(CalendarContract.Events.DTEND, event.end);
        } else {
            // A repeating event has a duration instead of an end.
            values.put(CalendarContract.Events.RRULE, event.rRule);
            // Duration in whole seconds: an end - start of 3,600,000 ms gives "P3600S", and any
            // sub-second remainder is dropped by the integer division.
            values.put(CalendarContract.Events.DURATION, "P" + (event.end - event.start) / 1000 + "S");
        }
        Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
        if (eventUri == null) {
            return -1;
        }
        ContentValues reminder = new ContentValues();
        // The new event's id is the last path segment of the returned URI.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        reminder.put(CalendarContract.Reminders.MINUTES, event.advanceMinutes);
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
            // The event row already exists at this point, so a -1 here still leaves an event
            // behind without its alert.
            return -1;
        }
        return 0;
    }

    /**
     * Deletes the app's events with this title; returns how many went.
     */
    public static int deleteEvent(Context context, String title) {
        long calendarId = getCalendarId(context);
        if (calendarId < 0) {
            return 0;
        }
        // Matches the exact title within the app's calendar only; events with the same title in
        // other calendars are untouched.
        return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.CALENDAR_ID + "=? AND " + CalendarContract.Events.TITLE + "=?",
                new String[]{String.valueOf(calendarId), title});
    }

    static boolean hasPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The id of the app's calendar, or -1 when there is none yet.
     */
    static long getCalendarId(Context context) {
        // Matches on account name alone, so if several calendars share that name, the first row
        // found is used.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.ACCOUNT_NAME + "=?", new String[]{ACCOUNT_NAME}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            // An empty result gives -1, the value every caller tests with < 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static long createCalendar(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFFFF754F);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        // A local calendar can only be made by a sync adapter.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        // Returns -1 when the insert yields no URI; otherwise it returns the new calendar's id
        // parsed from that URI.
        Uri result = context.getContentResolver().insert(uri, values);
        return result == null ? -1 : ContentUris.parseId(result);
    }
}

/*
 * Immutable value holding what CalendarHelper writes for one event: the text fields, start and end
 * in epoch milliseconds, the alert's lead time in minutes and an optional repeat rule.
 */
package com.garrilix.yundong.calendar;

/**
 * A calendar entry to add: what, where, when (ms), the reminder's lead time in minutes and the
 * repeat rule (RFC 5545 RRULE, e.g. "FREQ=DAILY;INTERVAL=1").
 */
public class CalendarEvent {
    public final String title;
    public final String description;
    public final String location;
    public final long start;
    /**
     * Used as DTEND for a one-off event; when rRule is set, it serves only to compute the
     * duration.
     */
    public final long end;
    public final int advanceMinutes;
    public final String rRule;

    public CalendarEvent(String title, String description, String location, long start, long end,
                         int advanceMinutes, String rRule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.start = start;
        this.end = end;
        this.advanceMinutes = advanceMinutes;
        this.rRule = rRule;
    }
}

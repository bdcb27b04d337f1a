package com.syvitix.Control;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.TimeZone;

/**
 * Puts a reminder event into the phone's calendar (the new-share subscription day).
 */
public class CalendarReminderUtils {
    /**
     * Adds the event to the first calendar of the phone, with an alarm the given minutes before
     * its start. 1 when added, 0 when the phone has no calendar, -1 when the calendar refused it.
     */
    public static int addCalendarEvent(Context context, String title, String description, long beginMillis, long endMillis, int previousMinutes) {
        ContentResolver cr = context.getContentResolver();
        long calendarId = -1;
        try (Cursor c = cr.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c != null && c.moveToFirst()) calendarId = c.getLong(0);
        } catch (Exception e) {
            return -1;
        }
        if (calendarId < 0) return 0;
        try {
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, beginMillis);
            event.put(CalendarContract.Events.DTEND, endMillis);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) return -1;
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, previousMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return cr.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null ? -1 : 1;
        } catch (Exception e) {
            return -1;
        }
    }
}

package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import com.alibaba.android.calendar.system.event.SystemCalendarInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone calendar's events that carry a reminder, read again from the calendar provider; the
 * system-event reminder ({@link AlertManager}) reads them to find the next one to show.
 */
public final class CalendarCacheWriter {
    private static final List<SystemCalendarInstance> SYSTEM_EVENTS = new ArrayList<>();

    private CalendarCacheWriter() {
    }

    public static synchronized void clearSystemEventCache() {
        SYSTEM_EVENTS.clear();
    }

    /** The events read last, each with its first reminder. */
    public static synchronized List<SystemCalendarInstance> getSystemEvents() {
        return new ArrayList<>(SYSTEM_EVENTS);
    }

    /** Reads the phone's events; nothing is read without the calendar permission. */
    public static synchronized void rebuildSystemEventCache() {
        SYSTEM_EVENTS.clear();
        if (!CalendarFeatureFlags.isSystemCalendarAvailable()) {
            return;
        }
        ContentResolver resolver = ContextUtils.getContext().getContentResolver();
        String[] columns = {CalendarContract.Events._ID, CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY};
        Cursor cursor = resolver.query(CalendarContract.Events.CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                SystemCalendarInstance event = new SystemCalendarInstance();
                event.eventId = cursor.getLong(0);
                event.calendarId = cursor.getLong(1);
                event.title = cursor.getString(2);
                event.description = cursor.getString(3);
                event.location = cursor.getString(4);
                event.start = cursor.getLong(5);
                event.end = cursor.getLong(6);
                event.allDay = cursor.getInt(7) != 0;
                Integer minutes = reminderMinutes(resolver, event.eventId);
                if (minutes != null) {
                    event.remindMinutes = minutes;
                    SYSTEM_EVENTS.add(event);
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** The event's first reminder in minutes before its start, or null when it has none. */
    private static Integer reminderMinutes(ContentResolver resolver, long eventId) {
        Cursor cursor = resolver.query(CalendarContract.Reminders.CONTENT_URI,
                new String[]{CalendarContract.Reminders.MINUTES},
                CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(eventId)}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : null;
        } finally {
            cursor.close();
        }
    }
}

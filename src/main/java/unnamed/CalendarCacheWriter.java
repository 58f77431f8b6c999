package unnamed;

import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.List;

/** The phone calendar's events as the calendar shows them, read again from the calendar provider. */
public final class CalendarCacheWriter {
    private static final List<String[]> SYSTEM_EVENTS = new ArrayList<>();

    private CalendarCacheWriter() {
    }

    public static synchronized void clearSystemEventCache() {
        SYSTEM_EVENTS.clear();
    }

    /** Reads the phone's events; nothing is read without the calendar permission. */
    public static synchronized void rebuildSystemEventCache() {
        SYSTEM_EVENTS.clear();
        if (!CalendarFeatureFlags.isSystemCalendarAvailable()) {
            return;
        }
        String[] columns = {CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND};
        Cursor cursor = ContextUtils.getContext().getContentResolver()
                .query(CalendarContract.Events.CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                SYSTEM_EVENTS.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)});
            }
        } finally {
            cursor.close();
        }
    }
}

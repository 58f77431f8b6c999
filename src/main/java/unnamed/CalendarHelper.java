package unnamed;

import java.util.Calendar;

/** Calendars in the device's time zone. */
public final class CalendarHelper {
    private CalendarHelper() {
    }

    public static Calendar createCalendar() {
        return Calendar.getInstance();
    }
}

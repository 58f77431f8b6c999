package unnamed;

import java.util.Calendar;

/** New calendars set to now, in the default time zone and locale. */
public final class CalendarFactory {

    private CalendarFactory() {
    }

    public static Calendar create() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ActivityUtils.getServerTime());
        return calendar;
    }

    public static Calendar newCalendar() {
        return create();
    }

    public static Calendar getCalendar() {
        return create();
    }
}

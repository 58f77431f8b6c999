package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The days of a calendar week or month grid, with the week starting on the given day. */
public final class CalendarDateUtil {
    private CalendarDateUtil() {
    }

    /** The seven days of the week holding the date. */
    public static List<CalendarDate> getWeekDates(int year, int month, int day, int firstDayOfWeek) {
        return days(weekStart(year, month, day, firstDayOfWeek), 7);
    }

    /** The six weeks of the month's grid, from the week holding its first day. */
    public static List<CalendarDate> getMonthDates(int year, int month, int firstDayOfWeek) {
        return days(weekStart(year, month, 1, firstDayOfWeek), 42);
    }

    private static Calendar weekStart(int year, int month, int day, int firstDayOfWeek) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        return calendar;
    }

    private static List<CalendarDate> days(Calendar start, int count) {
        List<CalendarDate> days = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            days.add(CalendarDate.fromCalendar(start));
            start.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}

package unnamed;

import java.util.Calendar;

/** Month arithmetic of the calendar grids (months 0-based). */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** The day of the week (Calendar.SUNDAY = 1 .. SATURDAY = 7) of that day. */
    public static int getFirstDayOfWeek(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Whether both are the same calendar day; false when either is null. */
    public static boolean isSameDay(java.util.Calendar a, java.util.Calendar b) {
        return a != null && b != null && a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }
}

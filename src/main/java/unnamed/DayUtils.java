package unnamed;

/** Day arithmetic of event times, in the device's time zone. */
public final class DayUtils {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private DayUtils() {
    }

    public static boolean isSameDay(long a, long b) {
        return CalendarTimeUtils.getDayStart(a) == CalendarTimeUtils.getDayStart(b);
    }

    /** Whether start..end covers the whole day of dayMillis. */
    public static boolean isAllDayIn(long start, long end, long dayMillis) {
        long dayStart = CalendarTimeUtils.getDayStart(dayMillis);
        return start <= dayStart && end >= dayStart + DAY;
    }
}

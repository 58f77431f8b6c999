package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times of the calendar screens and widget, in the device's time zone. */
public final class CalendarTimeUtils {
    private CalendarTimeUtils() {
    }

    /** The start (00:00:00.000) of the day of the time. */
    public static long getDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The day as "MM/dd". */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(new Date(millis));
    }

    /** "HH:mm-HH:mm"; a range over whole days reads "All day". */
    public static String formatTimeRange(long start, long end) {
        if (start == getDayStart(start) && end - start >= 24L * 60 * 60 * 1000 - 1000) {
            return "All day";
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(new Date(start)) + "-" + format.format(new Date(end));
    }

    public static long toDayStartMillis(long millis) {
        return getDayStart(millis);
    }

    public static long getDayStartMillis(Calendar calendar) {
        return getDayStart(calendar.getTimeInMillis());
    }

    public static long getTodayMillis() {
        return getDayStart(System.currentTimeMillis());
    }

    /** Whether the time is today. */
    public static boolean isSameDay(long millis) {
        return getDayStart(millis) == getTodayMillis();
    }
}

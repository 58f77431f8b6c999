package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates and times as text, in the device's time zone and language. */
public final class DateUtil {

    private DateUtil() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Full timestamp for logs: "2024-05-06 13:45:07.123". */
    public static String formatTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", millis);
    }

    /** Month and year of a calendar header, e.g. "May 2024". */
    public static String formatHeaderDate(long millis) {
        Context context = AppContextHolder.getInstance().getContext();
        if (context == null) {
            return format("yyyy-MM", millis);
        }
        return DateUtils.formatDateTime(context, millis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
    }

    /** Full day-of-week name, e.g. "Monday". */
    public static String getWeekName(long millis) {
        return format("EEEE", millis);
    }

    /** Short day-of-week name, e.g. "Mon". */
    public static String getWeekday(Context context, long millis) {
        return format("EEE", millis);
    }

    /** "HH:mm". */
    public static String get24HourTime(long millis) {
        return format("HH:mm", millis);
    }

    /** The time for today's dates, month and day within this year, else the full date. */
    public static String formatNotifyDate(long millis, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return get24HourTime(millis);
        }
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NUMERIC_DATE;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            flags |= DateUtils.FORMAT_SHOW_YEAR;
        } else {
            flags |= DateUtils.FORMAT_NO_YEAR;
        }
        return context == null ? format("yyyy/M/d", millis) : DateUtils.formatDateTime(context, millis, flags);
    }
}

package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/** Date texts of the calendar views, in the device's locale. */
public final class CalendarDateUtils {
    private CalendarDateUtils() {
    }

    public static String format(Context context, long timeInMillis) {
        return DateUtils.formatDateTime(context, timeInMillis, DateUtils.FORMAT_SHOW_DATE);
    }

    /** "first - last" of a week, both days shown with abbreviated months. */
    public static String getWeekRange(Context context, Calendar first, Calendar last) {
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        return DateUtils.formatDateTime(context, first.getTimeInMillis(), flags) + " - "
                + DateUtils.formatDateTime(context, last.getTimeInMillis(), flags);
    }

    /** The year and month of the time, as the month page's title shows it. */
    public static String formatYearMonth(Context context, long timeInMillis) {
        return DateUtils.formatDateTime(context, timeInMillis,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }
}

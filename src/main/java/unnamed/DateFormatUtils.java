/*
 * Formats times for list titles by turning a field skeleton into the locale's best pattern, so
 * field order and punctuation follow the user's language.
 */
package unnamed;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates of list titles in the user's locale. */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    public static String formatDateWithYear(long time) {
        return format("yMMMd", time);
    }

    public static String formatDateWithoutYear(long time) {
        return format("MMMd", time);
    }

    public static String formatDayOfWeek(long time) {
        return format("EEEE", time);
    }

    private static String format(String skeleton, long time) {
        Locale locale = Locale.getDefault();
        // A new formatter per call means no formatter state is shared between threads; the default
        // time zone applies.
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(new Date(time));
    }
}

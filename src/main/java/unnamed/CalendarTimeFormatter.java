package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time texts of a calendar floating window: a day, or a start-end range. */
public final class CalendarTimeFormatter {
    private CalendarTimeFormatter() {
    }

    public static String formatAllDay(long startMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(startMillis));
    }

    /** The end shows only its time when it falls on the start's day. */
    public static String formatRange(long startMillis, long endMillis) {
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String end = DayUtils.isSameDay(startMillis, endMillis)
                ? new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(endMillis))
                : full.format(new Date(endMillis));
        return full.format(new Date(startMillis)) + " - " + end;
    }
}

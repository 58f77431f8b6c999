package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of meetings as the pages show them.
 */
public final class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /** The clock time of millis, as 09:30. */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** The day of millis, as 2024-05-01. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** A length of millis, as 1h 30min or 45min. */
    public static String formatDuration(long millis) {
        long minutes = Math.max(0, millis) / 60000;
        long hours = minutes / 60;
        minutes %= 60;
        if (hours == 0) {
            return minutes + "min";
        }
        return minutes == 0 ? hours + "h" : hours + "h " + minutes + "min";
    }

    /** A running time of seconds, as 05:07 or 1:05:07. */
    public static String formatSeconds(int seconds) {
        int s = Math.max(0, seconds);
        int hours = s / 3600;
        int minutes = (s % 3600) / 60;
        int rest = s % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.US, "%02d:%02d", minutes, rest);
    }
}

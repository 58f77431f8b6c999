package unnamed;

/** The current time (ms since the epoch). */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** "HH:mm:ss.SSS" of the given time. */
    public static String formatTime(long millis) {
        return new java.text.SimpleDateFormat("HH:mm:ss.SSS", java.util.Locale.US).format(new java.util.Date(millis));
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}

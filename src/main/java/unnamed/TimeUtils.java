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

    /** A length of time as a countdown shows it: "mm:ss", or "h:mm:ss" from an hour on; 90000 is "01:30". */
    public static String formatTime(long millis) {
        long seconds = Math.max(0L, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(java.util.Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(java.util.Locale.US, "%02d:%02d", m, s);
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}

package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the app's records.
 */
public final class DateFormats {

    /** Day, e.g. 2024-05-01. Not thread-safe: callers format from one thread at a time. */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private DateFormats() {
    }

    /** When an ANR happened, to the millisecond. Not thread-safe, like the one above. */
    public static final SimpleDateFormat ANR_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
}

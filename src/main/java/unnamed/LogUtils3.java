/*
 * Formats with String.format and logs the result at info level under the "App" tag.
 */
package unnamed;

/** Logs a formatted line. */
public final class LogUtils3 {

    private LogUtils3() {
    }

    public static void logFormat(String format, Object... args) {
        Logger.log(String.format(format, args));
    }
}

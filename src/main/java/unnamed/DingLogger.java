/*
 * Writes ding log lines under the "Ding" tag, joining the given pieces into one message.
 */
package unnamed;

/** The ding module's log. */
public final class DingLogger {
    static final String TAG = "Ding";

    private DingLogger() {
    }

    public static void log(String... pieces) {
        Logger.log(TAG, StringUtils.concat(pieces));
    }
}

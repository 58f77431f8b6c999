/*
 * Forwards link-mic warnings to LogUtil.warn.
 */
package unnamed;

/** The link-mic log. */
public final class LinkMicLogger {
    private LinkMicLogger() {
    }

    public static void warn(String msg) {
        LogUtil.warn(msg);
    }
}

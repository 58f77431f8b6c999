/*
 * Forwards a tag and message to DDLog at debug level; log and i behave alike.
 */
package unnamed;

import com.alibaba.android.mozisdk.utils.DDLog;

/**
 * Log lines of the conference pages.
 */
public final class ConfLogger {

    private ConfLogger() {
    }

    public static void log(String tag, String msg) {
        DDLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        DDLog.d(tag, msg);
    }
}

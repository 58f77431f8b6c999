/*
 * Writes info and error lines to the trace logger, wrapping each prefix in a bracketed tag so
 * lines from these classes share one marker.
 */
package unnamed;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public final class ExposerLogger {
    public static void info2(String prefix, String msg) {
        LoggerFactory.getTraceLogger().info(formatTag(prefix), msg);
    }

    public static void error2(String prefix, String msg) {
        LoggerFactory.getTraceLogger().error(formatTag(prefix), msg);
    }

    private static String formatTag(String tag) {
        return "[LUO_SHU#" + tag + "]";
    }
}

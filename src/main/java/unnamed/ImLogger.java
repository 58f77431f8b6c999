/*
 * Wraps Logger and AuthLogger so that each IM log line goes to the "im" channel, often with a
 * bracketed marker such as "[tag] ", "[ANCHOR]" or "[STATUS]" in front of the text. The methods
 * differ mainly in how they join their arguments: string varargs go through StringUtils.concat,
 * and arbitrary objects through CommonUtils.getAppendString.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CommonUtils;

public final class ImLogger {
    /**
     * normal logging method
     */
    public static void logInfo(@Nullable String tag, @NonNull String info) {
        // With tag "net" and info "ok" the logged text is "[net] ok"; a null or empty tag logs the
        // info unchanged.
        Logger.log("im", tag, !TextUtils.isEmpty(tag) ? StringUtils.concat(new String[]{"[", tag, "] ", info}) : info);
    }

    // Only logs when not running in release mode
    public static void logDebugIfNotRelease(@Nullable String tag, @NonNull String... info) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            logInfo(tag, StringUtils.concat(info));
        }
    }

    public static void logStrings(@Nullable String tag, @NonNull String... info) {
        logInfo(tag, StringUtils.concat(info));
    }

    /**
     * 对于不能保证一定是String的地方用的接口。
     */
    public static void logObjects(@Nullable String tag, @Nullable Object... info) {
        logInfo(tag, CommonUtils.getAppendString(info));
    }

    /**
     * Anchor logging.
     *
     * @param values values to append
     */
    public static void logAnchor(Object... values) {
        // The marker is passed both as the Logger tag and at the front of the message text,
        // followed by the joined values.
        Logger.log("im", "[ANCHOR]", StringUtils.concat(new String[]{"[ANCHOR]", CommonUtils.getAppendString(values)}));
    }

    /**
     * logging for duplicate message
     */
    public static void logDuplicateMessage(@NonNull String ... info) {
        Logger.log("im", "[DUPLICATE MESSAGE]", StringUtils.concat(new String[]{"[DUPLICATE MESSAGE]", StringUtils.concat(info)}));
    }

    public static void logStatus(@NonNull String... info) {
        Logger.log("im", "[STATUS]", StringUtils.concat(new String[]{"[STATUS]", StringUtils.concat(info)}));
    }

    /**
     * Errors and warnings go to AuthLogger rather than Logger, with where as the location and "im"
     * as the module.
     */
    public static void reportError(@NonNull String where, @Nullable String msg) {
        AuthLogger.error(where, msg, "im");
    }

    public static void reportWarning(@NonNull String where, @Nullable String msg) {
        AuthLogger.report(where, msg, "im");
    }

    /** Debug line of the sync and status receivers. */
    public static void d(@Nullable String tag, @NonNull String info) {
        logInfo(tag, info);
    }
}

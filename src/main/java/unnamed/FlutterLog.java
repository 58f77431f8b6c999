/*
 * Thin wrappers that send Flutter log lines through Logger. Two of them use a fixed module and
 * tag, while logApi uses its own module and the caller's tag, and the varargs are joined into a
 * single string.
 */
package unnamed;

import com.alibaba.doraemon.utils.CommonUtils;

public final class FlutterLog {
    public static void log(String logDetail) {
        Logger.log("DTFlutter", "DTFlutter", logDetail);
    }

    public static void logDetail(String tag, Object... content) {
        Logger.log("DTFlutter", "DTFlutter", "tag: " + tag + " ,detail: " + CommonUtils.getAppendString(content));
    }

    public static void logApi(String tag, Object... content) {
        Logger.log("flutter_api", tag, " " + CommonUtils.getAppendString(content));
    }
}

package unnamed;

import com.alibaba.android.dingtalkim.monitor.BizType;

/** Reports how the IM module's business steps end, to the log. */
public final class BizTypeReporter {

    private BizTypeReporter() {
    }

    public static void report(BizType type) {
        ImLogger.logInfo("BizType", type + " success");
    }

    public static void reportError(BizType type, String code, String reason) {
        ImLogger.logInfo("BizType", type + " failed " + code + " " + reason);
    }
}

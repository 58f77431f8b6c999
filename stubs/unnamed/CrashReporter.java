// Stand-in for the crash-report SDK: init keeps its settings and the send listener; no crash is
// captured or uploaded, as no crash server is reachable.
package unnamed;

import android.content.Context;

import com.alibaba.motu.crashreporter.ICrashReportSendListener;

public final class CrashReporter {

    private static volatile boolean enabled;
    private static volatile ICrashReportSendListener sendListener;

    private CrashReporter() {
    }

    public static void init(Context context, int runningMode, String bootStartCost, String heapInfo,
            String userIdentity, boolean crashEnabled, ICrashReportSendListener listener) {
        enabled = crashEnabled;
        sendListener = listener;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static ICrashReportSendListener getSendListener() {
        return sendListener;
    }
}

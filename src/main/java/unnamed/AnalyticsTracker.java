package unnamed;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import java.util.Map;

/**
 * Success and failure rates of the login and contact flows: each point is "page/step" (e.g.
 * "Login/Register"), counted by the statistics artifact as a success or a failure with its code.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    private static Statistics statistics() {
        return (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
    }

    private static String arg(String action, Map args) {
        return args == null || args.isEmpty() ? action : action + args;
    }

    /** A success of module/point, labelled with the action. */
    public static void track(String module, String point, String action) {
        statistics().commitRateSuccess(module, point, action);
    }

    public static void track(String module, String point, String action, Map args) {
        statistics().commitRateSuccess(module, point, arg(action, args));
    }

    /** A failure of module/point with the server's code and reason. */
    public static void track(String module, String point, String action, String errorCode, String reason) {
        statistics().commitRateFail(module, point, action, errorCode, reason);
    }

    public static void trackSuccess(String module, String point, String action, Map args) {
        track(module, point, action, args);
    }

    public static void trackFailure(String module, String point, String action, String errorCode, String reason) {
        track(module, point, action, errorCode, reason);
    }

    public static void traceSuccess(String module, String point, String action, Map args) {
        track(module, point, action, args);
    }

    public static void traceFailure(String module, String point, String action, String errorCode, String reason) {
        track(module, point, action, TextUtils.isEmpty(errorCode) ? "" : errorCode, reason);
    }

    /** A flow's step started. */
    public static void traceStart(String module, String point, String step) {
        statistics().commitCountEvent(module, point, step, 1);
    }

    public static void trackEvent(String module, String point, String event) {
        statistics().commitCountEvent(module, point, event, 1);
    }

    /** A flow ended; committed as a success of module/point. */
    public static void commit(String module, String point, Map args) {
        statistics().commitRateSuccess(module, point, arg("", args));
    }

    public static void commitSuccess(String module, String point, Map args) {
        track(module, point, "", args);
    }

    public static void commitFail(String module, String point, String errorCode, String reason) {
        track(module, point, "", errorCode, reason);
    }

    /** A failure of module/point when errorCode is given, else a success labelled with the action. */
    public static void track(String module, String point, String action, String errorCode, String reason, Map args) {
        if (TextUtils.isEmpty(errorCode)) {
            track(module, point, action, args);
        } else {
            statistics().commitRateFail(module, point, arg(action, args), errorCode, reason);
        }
    }

    /** A flow of module/point started. */
    public static void start(String module, String point) {
        traceStart(module, point, "start");
    }

    public static void success(String module, String point, Map args) {
        commitSuccess(module, point, args);
    }

    public static void fail(String module, String point, String errorCode, String reason) {
        commitFail(module, point, errorCode, reason);
    }
}

/*
 * Forwards every statistic to the SpmTracker singleton under the one module "perf": point
 * registration and structured commits, count events, success and failure rates, and timed spans.
 * Each static method is a single call and keeps no state. TraceSpan is the exception: it records
 * elapsed-realtime timestamps and turns them into one count event when end is called.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Map;
import java.util.Set;

/**
 * Performance and rate statistics (request results by URL, counters, timed spans), handed to
 * {@link SpmTracker}, which keeps them out of sight in this build.
 */
public final class UrlReporter {

    /**
     * Module name passed first on every call, so all points from this class share one namespace.
     */
    private static final String MODULE = "perf";

    private UrlReporter() {
    }

    public static void register(String point, Set<String> dimensions, Set<String> measures) {
        SpmTracker.getInstance().register(MODULE, point, dimensions, measures);
    }

    public static void commit(String point, Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        SpmTracker.getInstance().commit(MODULE, point, dimensionValues, measureValues);
    }

    /**
     * Despite its name, this overload records a count event, exactly like commitCount.
     */
    public static void commit(String point, String arg, double value) {
        SpmTracker.getInstance().commitCountEvent(MODULE, point, arg, value);
    }

    public static void commitCount(String point, String arg, double value) {
        SpmTracker.getInstance().commitCountEvent(MODULE, point, arg, value);
    }

    public static void commitSuccess(String point) {
        SpmTracker.getInstance().commitRateSuccess(MODULE, point);
    }

    public static void commitSuccess(String point, String arg) {
        SpmTracker.getInstance().commitRateSuccess(MODULE, point, arg);
    }

    public static void commitFail(String point, String code, String message) {
        SpmTracker.getInstance().commitRateFail(MODULE, point, code, message);
    }

    public static void commitFail(String point, String arg, String code, String message) {
        SpmTracker.getInstance().commitRateFail(MODULE, point, arg, code, message);
    }

    /**
     * This is a count event with no argument string.
     */
    public static void report(String point, double value) {
        SpmTracker.getInstance().commitCountEvent(MODULE, point, value);
    }

    /** A failed request to url: its error code and reason ("" when none was given). */
    public static void report(String url, String code, String reason) {
        // The url becomes the argument of the fixed point "request", so failures of all URLs are
        // counted under that one point.
        SpmTracker.getInstance().commitRateFail(MODULE, "request", url, code, reason);
    }

    /**
     * start and startSpan behave the same; the span's creation time is taken when it is
     * constructed.
     */
    public static TraceSpan start(String name) {
        return new TraceSpan(name);
    }

    public static TraceSpan startSpan(String name) {
        return new TraceSpan(name);
    }

    /** A timed piece of work: created, queued, running, ended. Its times are reported on end. */
    public static final class TraceSpan {
        private final String name;
        /**
         * Set at construction, so cost covers everything from start to end, waiting time included.
         */
        private final long created = SystemClock.elapsedRealtime();
        /**
         * queued and running stay zero until marked; a zero in either one makes wait zero at end.
         */
        private long queued;
        private long running;

        TraceSpan(String name) {
            this.name = name;
        }

        /**
         * begin sets the same field as markRunning.
         */
        public void begin() {
            running = SystemClock.elapsedRealtime();
        }

        public void markQueued() {
            queued = SystemClock.elapsedRealtime();
        }

        public void markRunning() {
            running = SystemClock.elapsedRealtime();
        }

        public void end() {
            end(null);
        }

        public void end(Map<String, String> extras) {
            long now = SystemClock.elapsedRealtime();
            // wait is counted only when both marks were set. For example, queued at 1000 ms and
            // running at 1250 ms give wait=250; with only one of them marked, wait is 0.
            long wait = queued > 0 && running > 0 ? running - queued : 0;
            // Timings go out as the argument text with a count of 1, e.g. "cost=400,wait=250".
            // Extras, when given, are appended after a comma in the map's own text form.
            SpmTracker.getInstance().commitCountEvent(MODULE, name,
                    "cost=" + (now - created) + ",wait=" + wait + (extras == null ? "" : "," + extras), 1.0);
        }
    }
}

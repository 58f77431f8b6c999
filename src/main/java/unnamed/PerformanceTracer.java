package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stages of the flow being traced (by stage number), committed when the flow finishes. */
public final class PerformanceTracer {

    private static final PerformanceTracer INSTANCE = new PerformanceTracer();
    private final Map<String, String> stages = new LinkedHashMap<>();

    public static PerformanceTracer getInstance() {
        return INSTANCE;
    }

    public synchronized void stageSuccess(String stage) {
        stages.put(stage, "ok");
    }

    /** A failed stage ends the trace: it is committed as a failure with its code. */
    public synchronized void stageFail(String stage, String code, String reason) {
        stages.clear();
        AnalyticsTracker.commitFail("im_perf", "stage" + stage, code, reason);
    }

    public synchronized void finish() {
        if (!stages.isEmpty()) {
            AnalyticsTracker.commitSuccess("im_perf", "trace", new LinkedHashMap<>(stages));
            stages.clear();
        }
    }
}

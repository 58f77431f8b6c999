/*
 * Commits success and failure rate points under the module name CSpace to the Statistics artifact
 * from Doraemon. The artifact is looked up on every call, so while it is absent each point is
 * dropped without being kept for later. Failures add an error code and message to the point name.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

/** Success and failure rates of the space calls, committed to the statistics artifact. */
public final class MonitorTracker {
    static final String MODULE = "CSpace";
    private static final MonitorTracker INSTANCE = new MonitorTracker();

    private MonitorTracker() {
    }

    public static MonitorTracker getInstance() {
        return INSTANCE;
    }

    public void commitSuccess(String point) {
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        if (statistics != null) {
            statistics.commitRateSuccess(MODULE, point);
        }
    }

    public void commitFail(String point, String errorCode, String errorMsg) {
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        if (statistics != null) {
            statistics.commitRateFail(MODULE, point, errorCode, errorMsg);
        }
    }
}

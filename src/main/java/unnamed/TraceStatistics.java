/*
 * Counts one occurrence of an event under the RTLocation module; when no statistics artifact is
 * available, the event is dropped.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

public final class TraceStatistics {
    public static void reportEvent(String eventCode) {
        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (statistics != null) {
            statistics.commitCountEvent("RTLocation", eventCode, 1.0d);
        }
    }
}

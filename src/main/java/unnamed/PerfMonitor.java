/*
 * Counts one event per call under the module and point, with the priority's name as a third field.
 * When no statistics artifact is available, the call does nothing.
 */
package unnamed;

import com.alibaba.alimei.framework.perf.MonitorPriority;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

/** Counts calls of a module's points for the performance monitor. */
public final class PerfMonitor {

    private PerfMonitor() {
    }

    public static void record(MonitorPriority priority, String module, String point) {
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        if (statistics != null) {
            statistics.commitCountEvent(module, point, priority.name(), 1);
        }
    }
}

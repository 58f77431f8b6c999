/*
 * Each call adds one to the statistics count of the given event under the "sync" module.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

/** Counts what the sync pushes lead to. */
public final class SyncEventTracker {

    private SyncEventTracker() {
    }

    public static void track(String event) {
        ((Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT)).commitCountEvent("sync", event, 1);
    }
}

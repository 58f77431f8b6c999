/*
 * Sends statistic points to the Statistics artifact obtained from Doraemon; commit and report pass
 * straight to commitStat and behave the same.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Commits a statistic point with its dimensions and measures to the app's statistics.
 */
public final class AppMonitorReporter {
    private AppMonitorReporter() {
    }

    public static void commitStat(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        // Looked up on every call rather than kept; while the artifact is absent the null check
        // below drops the point with no error.
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        if (statistics != null) {
            statistics.commit(module, point, dimensions, measures);
        }
    }

    /**
     * Another name for commitStat, with identical arguments and effect.
     */
    public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        commitStat(module, point, dimensions, measures);
    }

    public static void report(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        commitStat(module, point, dimensions, measures);
    }
}

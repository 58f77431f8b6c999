/*
 * Singleton that forwards count events, metric registrations and commits to the statistics
 * artifact from Doraemon. It looks the artifact up again on every call. If the lookup throws or
 * yields null, the call is skipped silently, so callers never see an error from here.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Commits app statistics through the STATISTICS artifact; without it nothing is committed.
 */
public final class SpmUtils {

    private static final SpmUtils INSTANCE = new SpmUtils();

    private SpmUtils() {
    }

    public static SpmUtils getInstance() {
        return INSTANCE;
    }

    private static Statistics statistics() {
        try {
            // Any Throwable from the lookup is caught, including errors and a failed cast, and
            // turned into null.
            return (Statistics) Doraemon.getArtifact("STATISTICS");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Each forwarding method fetches the artifact into a local and calls it only when it is
     * non-null. The arguments are passed on unchanged.
     */
    public void commitCountEvent(String module, String point, double value) {
        Statistics statistics = statistics();
        if (statistics != null) {
            statistics.commitCountEvent(module, point, value);
        }
    }

    public void commitCountEvent(String module, String point, String args, double value) {
        Statistics statistics = statistics();
        if (statistics != null) {
            statistics.commitCountEvent(module, point, args, value);
        }
    }

    public void register(String module, String point, DimensionSet dimensions, MeasureSet measures) {
        Statistics statistics = statistics();
        if (statistics != null) {
            statistics.register(module, point, dimensions, measures);
        }
    }

    public void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        Statistics statistics = statistics();
        if (statistics != null) {
            statistics.commit(module, point, dimensions, measures);
        }
    }
}

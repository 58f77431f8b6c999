/*
 * Reports exclusive-module metrics through the statistics artifact looked up from Doraemon. Class
 * initialization registers one event with a single dimension and a single measure. Calling either
 * static method loads the class first, so that registration always precedes any commit made here.
 */
package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class ExclusiveStatistics {

    static {
        Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (stat != null) {
            try {
                // 引导页的弹出时机
                DimensionSet jDimensionSet = DimensionSet.create();
                jDimensionSet.addDimension("xpn_guide_show_timing");
                MeasureSet jMeasureSet = MeasureSet.create();
                jMeasureSet.addMeasure("complete_xpn_guide_duration_time");
                // Registration errors are caught and logged rather than thrown, so a failed
                // registration does not break class loading.
                stat.register("exclusive", "complete_xpn_guide_duration_event", jDimensionSet, jMeasureSet);
            } catch (Throwable e) {
                ExclusiveLog.log("[ExclusiveStatistics] event reg failed, msg is " + e.getMessage());
            }
        }
    }

    public static void commitCountEvent(String key) {
        Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");
        // Both commit methods silently drop the event when the artifact is unavailable; each count
        // event adds exactly one.
        if (stat != null) {
            stat.commitCountEvent("exclusive", key, (double) 1);
        }
    }

    public static void commitEvent(String key, DimensionValueSet jDimensionValueSet, MeasureValueSet jMeasureValueSet) {
        Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (stat != null) {
            stat.commit("exclusive", key, jDimensionValueSet, jMeasureValueSet);
        }
    }

}

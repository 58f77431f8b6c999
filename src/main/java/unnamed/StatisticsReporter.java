package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

public final class StatisticsReporter {
    private static final Map<String, Boolean> registeredKeys = new HashMap<>();


    /**
     * Empty module or monitor point commits nothing.
     */
    public static void commitEvent(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet values) {
        if (StringCheckUtils.isEmpty(module) || StringCheckUtils.isEmpty(monitorPoint)) {
            return;
        }
        final String key = StringUtils4.concat(module, "_", monitorPoint);
        // 每个监控点只注册一次
        if (!registeredKeys.containsKey(key)) {
            DimensionSet dimensionSet = DimensionSet.create();
            if (dimensions != null && dimensions.getMap() != null) {
                for (String name : dimensions.getMap().keySet()) {
                    dimensionSet.addDimension(name);
                }
            }
            MeasureSet measureSet = MeasureSet.create();
            if (values != null && values.getMap() != null) {
                for (String name : values.getMap().keySet()) {
                    measureSet.addMeasure(name);
                }
            }
            final Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            if (null != statistics) {
                statistics.register(module, monitorPoint, dimensionSet, measureSet);
            }
            // Marked even when the statistics artifact was missing, so registration is not tried
            // again for this key.
            registeredKeys.put(key, true);
        }

        final Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (null != statistics) {
            statistics.commit(module, monitorPoint, dimensions, values);
        }
    }

}

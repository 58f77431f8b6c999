// Stand-in for the RTC engine's statistics upload: no statistics are sent.
package owt.base.utils;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class StatisticUtils {
    private StatisticUtils() {
    }

    public static void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
    }
}

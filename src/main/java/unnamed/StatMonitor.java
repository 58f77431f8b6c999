package unnamed;

import android.util.Log;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/** Statistics points with dimensions and measures; there is no statistics service here, so each is logged. */
public final class StatMonitor {
    private static final StatMonitor INSTANCE = new StatMonitor();

    private StatMonitor() {
    }

    public static StatMonitor getInstance() {
        return INSTANCE;
    }

    public void commit(String module, String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        Log.i("StatMonitor", module + "." + point + " " + dimensions + " " + measures);
    }
}

/*
 * Declares and commits the Flutter statistics points. registerMetrics registers four points under
 * the "flutter" module with the statistics artifact, and the commit methods send values for
 * engine_create, api_exception and framework_exception through SpmTracker. Each commit fills
 * exactly the dimension and measure names registered for its point, so the two sides must change
 * together. Every method first checks the statistics switch in the config service and returns
 * without doing anything when it is off.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class FlutterMetrics {
    public static void registerMetrics() {
        if (!GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }
        Statistics statics = (Statistics) Doraemon.getArtifact("STATISTICS");

        DimensionSet dimensionSet1 = DimensionSet.create();
        dimensionSet1.addDimension("errcode");
        dimensionSet1.addDimension("errmsg");
        MeasureSet measureSet1 = MeasureSet.create();
        measureSet1.addMeasure("duration");
        statics.register("flutter", "engine_create", dimensionSet1, measureSet1);

        DimensionSet dimensionSet2 = DimensionSet.create();
        dimensionSet2.addDimension("point");
        dimensionSet2.addDimension("errcode");

        MeasureSet measureSet2 = MeasureSet.create();
        // An empty measure set makes framework_exception and api_exception pure count events that
        // carry only their dimensions.
        statics.register("flutter", "framework_exception", dimensionSet2, measureSet2);

        DimensionSet dimensionSet3 = DimensionSet.create();
        dimensionSet3.addDimension("point");
        dimensionSet3.addDimension("errcode");

        MeasureSet measureSet3 = MeasureSet.create();
        statics.register("flutter", "api_exception", dimensionSet3, measureSet3);

        DimensionSet dimensionSet4 = DimensionSet.create();
        dimensionSet4.addDimension("page");
        dimensionSet4.addDimension("plugin");
        dimensionSet4.addDimension("action");
        dimensionSet4.addDimension("apicode");

        MeasureSet measureSet4 = MeasureSet.create();
        statics.register("flutter", "api_response", dimensionSet4, measureSet4);
    }


    /**
     * Fills the errcode and errmsg dimensions and the single duration measure, matching the
     * engine_create registration above.
     */
    public static void commitEngineCreate(String errorCode, String errorMsg, long duration) {
        if (!GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }
        DimensionValueSet dimensionSet1 = DimensionValueSet.create();
        dimensionSet1.setValue("errcode", errorCode);
        dimensionSet1.setValue("errmsg", errorMsg);
        MeasureValueSet measureSet1 = MeasureValueSet.create();
        measureSet1.setValue("duration", duration);
        // The commit goes through SpmTracker, not through the statistics artifact that
        // registerMetrics uses.
        SpmTracker.getInstance().commit("flutter", "engine_create", dimensionSet1, measureSet1);
    }

    /**
     * point names where the error arose; for example, dispatchEvent sends "api_dispatch" with code
     * "400" or "401".
     */
    public static void commitApiException(String point, String errorCode) {
        if (!GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }
        DimensionValueSet values = DimensionValueSet.create();
        values.setValue("point", point);
        values.setValue("errcode", errorCode);

        MeasureValueSet measures = MeasureValueSet.create();

        SpmTracker.getInstance().commit("flutter", "api_exception", values, measures);

    }

    /**
     * Has the same shape as commitApiException, but the event is counted under
     * framework_exception.
     */
    public static void commitFrameworkException(String point, String errorCode) {
        if (!GaeaConfigInterface.getInstance().isEnabled(GaeaConfigKey.FLUTTER_STATISTIC_ENABLED, true)) {
            return;
        }
        DimensionValueSet values = DimensionValueSet.create();
        values.setValue("point", point);
        values.setValue("errcode", errorCode);

        MeasureValueSet measures = MeasureValueSet.create();
        SpmTracker.getInstance().commit("flutter", "framework_exception", values, measures);
    }

}

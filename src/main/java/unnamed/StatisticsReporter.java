/*
 * Sends monitoring events to the Statistics artifact obtained from Doraemon. commitEvent registers
 * a module and monitor point once per process, using the dimension and measure names of its first
 * call, then commits each event. The Flutter helpers commit results under the Flutter_Hummer
 * module with errorCode and errorMsg dimensions and a result measure of 1.0 or 0.0, with the API
 * name as the monitor point.
 */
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
    /**
     * Keys are module_monitorPoint, for example live_live_abort; an entry means registration was
     * attempted for that point.
     */
    private static final Map<String, Boolean> registeredKeys = new HashMap<>();


    public static void commitEvent(String module, String monitorPoint, DimensionValueSet dimensions, MeasureValueSet values) {
        // Events without a module or a monitor point are dropped.
        if (StringCheckUtils.isEmpty(module) || StringCheckUtils.isEmpty(monitorPoint)) {
            return;
        }
        final String key = StringUtils.concat(module, "_", monitorPoint);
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
            registeredKeys.put(key, true);
        }

        // The artifact is looked up again for the commit; if none is available, the event is
        // dropped.
        final Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        if (null != statistics) {
            statistics.commit(module, monitorPoint, dimensions, values);
        }
    }


    public static void commitResult(String api, boolean result, String errorCode, String errorMsg) {
        Statistics statics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("errorCode", errorCode);
        dimensionSet.setValue("errorMsg", errorMsg);

        MeasureValueSet measureSet = MeasureValueSet.create();
        measureSet.setValue("result", result ? 1.0 : 0.0);
        // The api argument is the monitor point, and this path has no registration step, unlike
        // commitEvent.
        statics.commit("Flutter_Hummer", api, dimensionSet, measureSet);
    }

    /**
     * Builds one record with the page name and lazy-load flag as dimensions and the result as the
     * only measure.
     */
    private static void commitFlutterPageResult(String api, boolean result, boolean isLazyLoad, String flutterPageName, String errorCode, String errorMsg) {
        Statistics statics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("errorCode", errorCode);
        dimensionSet.setValue("errorMsg", errorMsg);
        dimensionSet.setValue("flutterPageName", flutterPageName);
        // Lazy loading is sent as the string "1" or "0", because dimensions hold strings.
        dimensionSet.setValue("isLazyLoad", isLazyLoad ? "1": "0");

        MeasureValueSet measureSet = MeasureValueSet.create();
        measureSet.setValue("result", result ? 1.0 : 0.0);
        statics.commit("Flutter_Hummer", api, dimensionSet, measureSet);
    }

    public static void commitPagesLoadSuccess(boolean isLazyLoad, String pageName) {
        // Success passes a null error code and message.
        commitFlutterPageResult("FlutterPagesLoad", true, isLazyLoad, pageName, null, null);
    }

    public static void commitPagesLoadFailure(boolean isLazyLoad, String pageName, String errorCode, String errorMsg) {
        commitFlutterPageResult("FlutterPagesLoad", false, isLazyLoad, pageName, errorCode, errorMsg);
    }

    private static void commitApiResult(String api, boolean result, boolean isLazyLoad, String flutterApi, String errorCode, String errorMsg) {
        Statistics statics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("errorCode", errorCode);
        dimensionSet.setValue("errorMsg", errorMsg);
        // Same shape as the page result, but with the Flutter API name as the dimension.
        dimensionSet.setValue("flutterApi", flutterApi);
        dimensionSet.setValue("isLazyLoad", isLazyLoad ? "1": "0");

        MeasureValueSet measureSet = MeasureValueSet.create();
        measureSet.setValue("result", result ? 1.0 : 0.0);
        statics.commit("Flutter_Hummer", api, dimensionSet, measureSet);
    }

    public static void commitApiCallSuccess(boolean isLazyLoad, String flutterApi) {
        // Success carries null error fields; failure carries the caller's code and message.
        commitApiResult("FlutterApiCall", true, isLazyLoad, flutterApi, null, null);
    }

    public static void commitApiCallFailure(boolean isLazyLoad, String flutterApi, String errorCode, String errorMsg) {
        commitApiResult("FlutterApiCall", false, isLazyLoad, flutterApi, errorCode, errorMsg);
    }
}

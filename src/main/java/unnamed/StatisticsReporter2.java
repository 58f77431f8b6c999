package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Commits results under the "Flutter_Hummer" module. The outcome is the "result" measure, 1.0 for
 * success and 0.0 for failure.
 */
public final class StatisticsReporter2 {

    public static void commitResult(String api, boolean result, String errorCode, String errorMsg) {
        Statistics statics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("errorCode", errorCode);
        dimensionSet.setValue("errorMsg", errorMsg);

        MeasureValueSet measureSet = MeasureValueSet.create();
        measureSet.setValue("result", result ? 1.0 : 0.0);
        statics.commit("Flutter_Hummer", api, dimensionSet, measureSet);
    }

    /**
     * isLazyLoad is sent as the string dimension "1" or "0", not as a measure.
     */
    private static void commitFlutterPageResult(String api, boolean result, boolean isLazyLoad, String flutterPageName, String errorCode, String errorMsg) {
        Statistics statics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("errorCode", errorCode);
        dimensionSet.setValue("errorMsg", errorMsg);
        dimensionSet.setValue("flutterPageName", flutterPageName);
        dimensionSet.setValue("isLazyLoad", isLazyLoad ? "1": "0");

        MeasureValueSet measureSet = MeasureValueSet.create();
        measureSet.setValue("result", result ? 1.0 : 0.0);
        statics.commit("Flutter_Hummer", api, dimensionSet, measureSet);
    }

    public static void commitPagesLoadSuccess(boolean isLazyLoad, String pageName) {
        // Success reports null error code and message.
        commitFlutterPageResult("FlutterPagesLoad", true, isLazyLoad, pageName, null, null);
    }

    public static void commitPagesLoadFailure(boolean isLazyLoad, String pageName, String errorCode, String errorMsg) {
        commitFlutterPageResult("FlutterPagesLoad", false, isLazyLoad, pageName, errorCode, errorMsg);
    }

    /**
     * Same shape as page results, but keyed by flutterApi instead of flutterPageName.
     */
    private static void commitApiResult(String api, boolean result, boolean isLazyLoad, String flutterApi, String errorCode, String errorMsg) {
        Statistics statics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dimensionSet = DimensionValueSet.create();
        dimensionSet.setValue("errorCode", errorCode);
        dimensionSet.setValue("errorMsg", errorMsg);
        dimensionSet.setValue("flutterApi", flutterApi);
        dimensionSet.setValue("isLazyLoad", isLazyLoad ? "1": "0");

        MeasureValueSet measureSet = MeasureValueSet.create();
        measureSet.setValue("result", result ? 1.0 : 0.0);
        statics.commit("Flutter_Hummer", api, dimensionSet, measureSet);
    }

    public static void commitApiCallSuccess(boolean isLazyLoad, String flutterApi) {
        commitApiResult("FlutterApiCall", true, isLazyLoad, flutterApi, null, null);
    }

    public static void commitApiCallFailure(boolean isLazyLoad, String flutterApi, String errorCode, String errorMsg) {
        commitApiResult("FlutterApiCall", false, isLazyLoad, flutterApi, errorCode, errorMsg);
    }
}

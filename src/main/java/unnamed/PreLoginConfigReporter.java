/*
 * Checks which values two test config keys return before login. It reads them at call time and
 * reports them ten seconds later through the main handler. Each report is committed under the
 * PreLoginConfigResult point with the key, value, type, call site and whether the value matches
 * its default, and the schema is registered on first use.
 */
package unnamed;

import android.util.Log;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class PreLoginConfigReporter {
    private static String MODULE_NAME = "GaeaConfig";
    private static String POINT_NAME = "PreLoginConfigResult";
    private static String DIM_MODULE = "gaeaModule";
    private static String DIM_KEY = "GeaKey";
    private static String DIM_VALUE = "GaeaValue";
    private static String DIM_TYPE = "GaeaType";
    private static String DIM_CALL_SITE = "whereCall";
    private static String DIM_DEFAULT_EQUAL = "equal_default";
    private static boolean registered = false;

    /**
     * The values are read now, not when the delayed task runs, so the report shows what the config
     * returned at the call site.
     */
    public static void reportPreLoginDelayed(String callSite) {
        final boolean b = GaeaConfigInterface.b().a("general", "pre_Login_test_bool_android");
        final String s = GaeaConfigInterface.b().a("general", "pre_Login_test_str_android", "default_test");
        MainThreadHandler.getHandler().postDelayed(() -> reportPreLoginValues(b, callSite, s), 10000L);
    }

    private static void reportPreLoginValues(boolean boolValue, String callSite, String strValue) {
        // For the bool key, the default-equal field is the negated value, so false reports true.
        // For the string key it is true only when the value is default_test, the default passed
        // when it was read.
        commitPreLoginRecord("general", "pre_Login_test_bool_android", String.valueOf(boolValue), String.valueOf(!boolValue), "bool", callSite);
        commitPreLoginRecord("general", "pre_Login_test_str_android", strValue, String.valueOf("default_test".equals(strValue)), "str", callSite);
    }

    private static void commitPreLoginRecord(String module, String key, String value, String defaultEqual, String type, String callSite) {
        // registered is a plain static flag. Every commit arrives through the task posted in
        // reportPreLoginDelayed, so all commits run one at a time on that handler's thread.
        if (!registered) {
            // 注册统计模型
            Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            try {
                MeasureSet measureSet = MeasureSet.create();
                DimensionSet dimensionSet = DimensionSet.create();
                dimensionSet.addDimension(DIM_MODULE);
                dimensionSet.addDimension(DIM_KEY);
                dimensionSet.addDimension(DIM_VALUE);
                dimensionSet.addDimension(DIM_CALL_SITE);
                dimensionSet.addDimension(DIM_TYPE);
                dimensionSet.addDimension(DIM_DEFAULT_EQUAL);

                //注册统计事件
                statistics.register(MODULE_NAME, POINT_NAME, dimensionSet, measureSet);
            } catch (Throwable t) {
                // ignore
            }
            // The flag is set even when registration throws, so a failed registration is never
            // retried and later commits go ahead without it.
            registered = true;
        }

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue(DIM_MODULE, module);
        dimensionValueSet.setValue(DIM_KEY, key);
        dimensionValueSet.setValue(DIM_VALUE, value);
        dimensionValueSet.setValue(DIM_DEFAULT_EQUAL, defaultEqual);
        dimensionValueSet.setValue(DIM_CALL_SITE, callSite);
        dimensionValueSet.setValue(DIM_TYPE, type);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        try {
            statistics.commit(MODULE_NAME, POINT_NAME, dimensionValueSet, measureValueSet);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Outside release mode the values also go to Logcat; the Logger line below is written in
        // every mode.
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            Log.e("GaeaPreLogin", "dimensionValueSet" + dimensionValueSet.getMap().toString());
        }
        Logger.log("gaea_config", "gaea_config", "PreLogin dimensionValueSet" + dimensionValueSet.getMap().toString());
    }
}

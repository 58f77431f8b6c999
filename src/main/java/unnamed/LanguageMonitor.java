/*
 * Sends timing metrics for language stream actions to the tracker. Each reportEvent first makes
 * sure the metric schema is registered, then commits one record. The record's dimensions come from
 * the entry, the error, the session and the current user, and the cost time is the measure.
 * reportSubscribe is reportEvent with the action "subscribe_stream".
 */
package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public final class LanguageMonitor {
    public static void reportSubscribe(double costTime,
                                       @Nullable SortableEntry entry,
                                       @Nullable ErrorInfo2 errorInfo,
                                       @Nullable IConfSession session) {
        reportEvent("subscribe_stream", costTime, entry, errorInfo, session);
    }

    public static void reportEvent(String action, double costTime,
                            @Nullable SortableEntry entry,
                            @Nullable ErrorInfo2 errorInfo,
                            @Nullable IConfSession session) {
        registerMetrics(action);

        DimensionValueSet dimension = DimensionValueSet.create();
        // result is "0" on every call; errors show only in err_code and err_msg.
        dimension.setValue("result", "0");

        if (entry != null) {
            dimension.setValue("type", entry.name);
            dimension.setValue("display_name", entry.tag);
        } else {
            // display_name is left unset when there is no entry.
            dimension.setValue("type",  "null");
        }

        if (errorInfo != null) {
            dimension.setValue("err_code", String.valueOf(errorInfo.code));
            dimension.setValue("err_msg", errorInfo.message);
        }

        if (session != null) {
            dimension.setValue("conf_id", session.getConfId());
        }

        dimension.setValue("uid", String.valueOf(UserEngine.getInstance().getCurrentUid()));

        MeasureValueSet measure = MeasureValueSet.create();
        measure.setValue("measure_time", costTime);
        SpmTracker.getInstance().commit(MODULE, action, dimension, measure);
    }

    private static boolean initialized = false;
    private static void registerMetrics(String action) {
        // The flag is static, so registration happens once per process, using the first call's
        // action; later calls with other actions skip it.
        if (initialized) {
            return;
        }
        initialized = true;

        // These names must match the keys that reportEvent sets.
        DimensionSet dimension = DimensionSet.create();
        dimension.addDimension("result");
        dimension.addDimension("type");
        dimension.addDimension("display_name");
        dimension.addDimension("err_code");
        dimension.addDimension("err_msg");
        dimension.addDimension("conf_id");
        dimension.addDimension("uid");

        MeasureSet measure = MeasureSet.create();
        measure.addMeasure("measure_time");

        SpmTracker.getInstance().register(MODULE, action, dimension, measure);
    }

    private final static String MODULE = "tele_conf_language_android";

}

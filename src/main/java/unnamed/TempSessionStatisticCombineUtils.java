/*
 * Joins two startup measurements that arrive separately into one combine_session_load event: the
 * message database open stats from setSessionInfo and the session load timing from
 * onSessionLoaded. Each entry point stores its half in static fields and calls commitCombined,
 * which waits until both halves are present. It then registers the schema once, commits the
 * values, sends them again as a custom event with the values as text, and logs them. Both entry
 * points are synchronized on the class, so the static fields and flags change under one lock.
 */
package unnamed;

import com.alibaba.android.rimet.launch.LaunchMonitor;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.motu.tbrest.utils.StringUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Map;

/**
 * 汇总数据库打开与会话加载耗时，计算冷启动总耗时。
 */
public final class TempSessionStatisticCombineUtils {

    public static String dbName;
    public static long dbOpenCost;
    public static long fileLength;
    public static long schemaCount;
    public static long msgTableCount;

    private static TransferStatistic transferSession;
    private static long sessionLoadCost;
    private static long totalCost;

    /**
     * Set before the commit starts, so at most one event is sent per process, even if registration
     * or the commit throws.
     */
    private static boolean committed = false;
    private static boolean registered = false;

    public static synchronized void setSessionInfo(String dbName, long dbOpenCost, long fileLength,
                                                   long schemaCount, long messageTableCount, TransferStatistic transfer) {
        TempSessionStatisticCombineUtils.dbName = dbName;
        TempSessionStatisticCombineUtils.dbOpenCost = dbOpenCost;
        TempSessionStatisticCombineUtils.fileLength = fileLength;
        TempSessionStatisticCombineUtils.schemaCount = schemaCount;
        TempSessionStatisticCombineUtils.msgTableCount = messageTableCount;
        transferSession = transfer;
        try {
            commitCombined();
        } catch (Exception e) {
            Logger.log("WK", "TempSessionStatisticCombineUtils.commit:", e.getMessage());
        }
    }

    /**
     * Runs that are not logged in or that went to the background leave totalCost at 0, so no
     * combined event is sent. Example: app start 1000, session start 1800 and end 2300 give a load
     * cost of 500 and a total of 1300.
     */
    public static synchronized void onSessionLoaded(boolean loggedIn, boolean inBackground,
                                                    long appStartTime, long sessionStart, long sessionEnd) {
        if (!loggedIn || inBackground) {
            return;
        }
        sessionLoadCost = sessionEnd - sessionStart;
        totalCost = sessionEnd - appStartTime;
        try {
            commitCombined();
        } catch (Exception e) {
            Logger.log("WK", "TempSessionStatisticCombineUtils.commit:", e.getMessage());
        }

    }

    /**
     * These names must match the keys set in commitCombined.
     */
    private static void registerStatistics() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("db_name");
        dimensionSet.addDimension("is_launch");
        dimensionSet.addDimension("transfer_status");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("db_open_cost");
        measureSet.addMeasure("file_length");
        measureSet.addMeasure("schema_count");
        measureSet.addMeasure("msg_table_count");
        measureSet.addMeasure("session_load_cost");
        measureSet.addMeasure("total_cost");

        measureSet.addMeasure("total_conv");
        measureSet.addMeasure("transfer_conv");
        measureSet.addMeasure("total_msg");
        measureSet.addMeasure("transfer_msg");
        measureSet.addMeasure("transfer_cost");
        measureSet.addMeasure("transfer_duration");
        measureSet.addMeasure("transfer_times");

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.register("WK", "combine_session_load", dimensionSet, measureSet, true);
    }

    private static void commitCombined() {
        // Zero in either field means that half has not arrived yet; only the entry point that
        // comes second passes this check.
        if (dbOpenCost == 0 || totalCost == 0) {
            // need waiting db
            return;
        }
        if (committed) {
            return;
        }
        committed = true;

        if (!registered) {
            registerStatistics();
            registered = true;
        }

        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("db_name", dbName);
        dimensionValueSet.setValue("is_launch", LaunchMonitor.a().b() ? "1" : "0");
        // Without transfer info the status is -1, and every transfer measure below is 0.0.
        dimensionValueSet.setValue("transfer_status", transferSession == null ? "-1" : String.valueOf(transferSession.getStatus()));

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        measureValueSet.setValue("db_open_cost", dbOpenCost);
        measureValueSet.setValue("file_length", fileLength);
        measureValueSet.setValue("schema_count", schemaCount);
        measureValueSet.setValue("msg_table_count", msgTableCount);
        measureValueSet.setValue("session_load_cost", sessionLoadCost);
        measureValueSet.setValue("total_cost", totalCost);
        measureValueSet.setValue("total_conv", transferSession == null ? 0.0 : transferSession.stats.getTotalConversationCount());
        measureValueSet.setValue("transfer_conv", transferSession == null ? 0.0 : transferSession.stats.getTransferredConversationCount());
        measureValueSet.setValue("total_msg", transferSession == null ? 0.0 : transferSession.stats.getTotalMessageCount());
        measureValueSet.setValue("transfer_msg", transferSession == null ? 0.0 : transferSession.stats.getTransferredMessageCount());
        measureValueSet.setValue("transfer_cost", transferSession == null ? 0.0 : transferSession.stats.getTransferCost());
        measureValueSet.setValue("transfer_duration", transferSession == null ? 0.0 : transferSession.stats.getTransferDuration());
        measureValueSet.setValue("transfer_times", transferSession == null ? 0.0 : transferSession.stats.getTransferTimes());

        Statistics statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        statistics.commit("WK", "combine_session_load", dimensionValueSet, measureValueSet);

        // Flattens dimensions and measures into one string map, formatting each measure with two
        // decimals, so 1300 becomes 1300.00.
        Map<String, String> out = new HashMap<>(dimensionValueSet.getMap());
        for (Map.Entry<String, MeasureValue> entry : measureValueSet.getMap().entrySet()) {
            if (entry != null && entry.getValue() != null) {
                out.put(entry.getKey(), String.format("%.2f", entry.getValue().getValue()));
            }
        }
        statistics.customEvent("combine_session_load", out);

        // The project's StringUtils has to be named in full because the imported StringUtils, used
        // here to render the map, is a different class.
        Logger.log("DbMonitorUtils", "", unnamed.StringUtils.join(new String[]{
                "TempSessionStatisticCombineUtils.commit:",
                StringUtils.convertMapToString(out)
        }));
    }
}

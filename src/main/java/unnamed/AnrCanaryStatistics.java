/*
 * Reports ANR-related records that earlier code saved in PreferenceStore to the SpmTracker
 * statistics under the "dingtalk_app" module and to BizErrorReporter2. Each record set is stored
 * under a key made of a fixed prefix plus the current process name. A startup run drains four such
 * sets in turn: biz errors, canary-info flags, cached ANR statistics and abort messages. Each set
 * is read, reported entry by entry, and then its key is removed, so the same entries are not sent
 * again on a later run. Before the first commit to a point, the matching ensure method or inline
 * check registers its dimension and measure names, and static booleans remember that this process
 * has done so. The public static methods let other code send a live ANR statistic, a page-view
 * count or the saved data outside the startup run.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalkbase.utils.SimpleEventBus;
import com.alibaba.android.rimet.alarm.AlarManager;
import com.alibaba.android.rimet.startup.statistic.ANRCanaryBizErrorModel;
import com.alibaba.android.rimet.startup.statistic.ANRStatisticModel;
import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnrCanaryStatistics extends StartupTask {
    /**
     * Set by ensureCanaryRegistered just before its register call, so later calls in this process
     * skip registering the "anr_canary" point again.
     */
    private static boolean canaryRegistered;
    /**
     * Plays the same role for the "anr_statistic" point, which cached statistics, live statistics
     * and reportPv all share.
     */
    private static boolean statisticRegistered;
    /**
     * Plays the same role for the "abort_message" point and is checked and set only inside run.
     */
    private static boolean abortRegistered;

    @Override
    public final void run(LaunchContext launchContext) {
        // Biz errors are sent with syncBlocking false and no ANRInfo. Each saved error is
        // therefore tagged "async", keeps the detail it was parsed with, and the posted event
        // carries anr_type 2.
        sendAnrBizErrors(launchContext.a, false, null);

        reportHasAnrCanaryInfo();
        // Every cached statistic is stamped with isSync "0" and anrType 2, the same type the
        // non-blocking biz-error event uses.
        reportCachedAnrStatistics(false, 2);

        String procName = ProcessUtil.getCurrentProcessName();
        String key = "key_abort_message" + procName;
        Set<String> set = PreferenceStore.getStringSet(key);
        // A present but empty set still registers the point and still has its key removed. Only a
        // missing key takes the log branch.
        if (set != null) {
            if (!abortRegistered) {
                abortRegistered = true;
                DimensionSet dimensions = DimensionSet.create();
                // These dimension names must match the keys that reportAbortMessages fills in. The
                // point has no measures.
                dimensions.addDimension("process");
                dimensions.addDimension("message");
                dimensions.addDimension("threadName");
                MeasureSet measures = MeasureSet.create();
                SpmTracker.getStatistics().register("dingtalk_app","abort_message", dimensions, measures);
            }

            reportAbortMessages(set);
            // The key is removed only after reporting, so if reportAbortMessages throws, the saved
            // messages stay and are tried again on the next run.
            PreferenceStore.remove(key);
        } else {
            Log.e("general","reportAbortMessage empty");
        }
    }

    /**
     * Rebuilds each saved biz-error JSON string for this process as a BizError, optionally
     * attaches the given ANR as its detail, and reports it with the given Context. syncBlocking
     * only picks the "sync" or "async" tag and the event's anr_type: true gives 1 and false gives
     * 2. "anr_occur_event" is posted once per call, and only when the set had at least one entry,
     * even if no entry parsed.
     */
    public static void sendAnrBizErrors(Context context, boolean syncBlocking, ANRInfo anrInfo) {
        String procName = ProcessUtil.getCurrentProcessName();
        String key = "key_anr_biz_error" + procName;
        int anrType = 1;
        Set<String> set = PreferenceStore.getStringSet(key);
        if (!ANRUtils.isEmpty(set)) {
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                // 取出原始ANR信息
                String str = it.next();
                if (!TextUtils.isEmpty(str)) {
                    // A null parse result is skipped, and the loop goes on with the next entry.
                    ANRCanaryBizErrorModel errorModel = JsonUtils.parseObject(str, ANRCanaryBizErrorModel.class);
                    if (errorModel != null) {
                        BizError bizError = errorModel.buildBizErrorModule();
                        // 将ANR信息添加到模型上
                        if (anrInfo != null) {
                            // Without an ANRInfo, the detail produced by buildBizErrorModule is
                            // kept as it is.
                            bizError.detail = ANRUtils.toJson(anrInfo);
                        }
                        bizError.arg2 = syncBlocking ? "sync" : "async";
                        // 发送BizError
                        BizErrorReporter2.getInstance().report(context, bizError);

                        String shortMsg = null;
                        Boolean isAppSilent = null;
                        // Only outside release mode does the log line get the ANR short message
                        // and a silent flag read from the detail text. The match needs the exact
                        // substring with a trailing comma, so a "silent" field written last in the
                        // JSON leaves isAppSilent null.
                        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                            shortMsg = anrInfo != null ? String.valueOf(anrInfo.getHeaderInfo().get("shortMsg")) : null;
                            if (bizError.detail.contains("\"silent\":true,")) {
                                isAppSilent = true;
                            } else if (bizError.detail.contains("\"silent\":false,")) {
                                isAppSilent = false;
                            }
                        }

                        Logger.log("general","ANRCanaryStatisticTask", "sendANRBizError=" + bizError.summary + ", anrShortInfo = " + shortMsg
                                + ", isSilent = " + isAppSilent + ", proc=" + procName);
                    }
                }
            }
            // The key is cleared only after the loop, so an exception from parsing or reporting
            // leaves every entry saved for another attempt.
            PreferenceStore.remove(key);

            Map<String, Object> params = new HashMap<>();
            if (!syncBlocking) {
                anrType = 2;
            }
            params.put("anr_type", anrType);
            SimpleEventBus.getDefault().postEvent("anr_occur_event", params);
        } else {
            Log.e("general","sendANRBizError empty");
        }
    }

    /**
     * Each saved entry has the form "sendTime|has|hasInject". An entry with at least three
     * bar-separated parts becomes one "anr_canary" commit, and any further parts are ignored. For
     * example, "t1|1|0" commits sendTime "t1", has "1" and hasInject "0". split takes a regex,
     * which is why the bar is escaped.
     */
    public static void reportHasAnrCanaryInfo() {
        String procName = ProcessUtil.getCurrentProcessName();
        String key = "key_anr_report_has_canary_info_v2" + procName;
        Set<String> set = PreferenceStore.getStringSet(key);
        // This log runs before the empty check, so the set's contents, or null, are logged even
        // when nothing gets sent.
        Log.e("general","reportHasANRCanaryInfo, hasInfoSet=" + set + ", process = " + procName);
        if (!ANRUtils.isEmpty(set)) {
            ensureCanaryRegistered();
            for (String str: set) {
                if (!TextUtils.isEmpty(str)) {
                    String[] items = str.split("\\|");
                    if (items.length >= 3) {
                        commitCanaryInfo(items[0], items[1], items[2]);
                    }
                }
            }
            PreferenceStore.remove(key);
        } else {
            Log.e("general","reportHasANRCanaryInfo empty");
        }
    }

    /**
     * Commits one statistic at once with isSync "1", anrType 4 and an empty log message, without
     * reading or clearing the saved set.
     */
    public static void reportAnrStatistic(ANRStatisticModel anrStatisticModel) {
        ensureStatisticRegistered();
        commitAnrStatistic(anrStatisticModel, true, 4, "");
    }

    /**
     * Drains this process's saved statistic JSON set. The caller chooses the isSync and anrType
     * values stamped on every entry in it.
     */
    public static void reportCachedAnrStatistics(boolean isSync, int anrType) {
        String procName = ProcessUtil.getCurrentProcessName();
        String key = "key_anr_statistic" + procName;
        Set<String> set = PreferenceStore.getStringSet(key);
        if (set != null) {
            ensureStatisticRegistered();
            reportAnrStatisticSet(set, isSync, anrType);
            PreferenceStore.remove(key);
        } else {
            Log.e("general","reportANRStatistic empty");
        }
    }

    @Override
    public final List<Process> getProcesses() {
        // Limits this task to the four processes listed.
        return ListUtils.asList(new Process[]{Process.a, Process.b, Process.h, Process.j});
    }

    /**
     * Registers the five dimension names that commitCanaryInfo fills in, with an empty measure
     * set.
     */
    private static void ensureCanaryRegistered() {
        if (!canaryRegistered) {
            canaryRegistered = true;
            DimensionSet dimensions = DimensionSet.create();
            MeasureSet measures = MeasureSet.create();

            dimensions.addDimension("version");
            dimensions.addDimension("has");
            dimensions.addDimension("hasInject");
            dimensions.addDimension("process");
            dimensions.addDimension("sendTime");

            SpmTracker.getStatistics().register("dingtalk_app","anr_canary", dimensions, measures);
        }
    }

    /**
     * The three arguments are the split parts in their saved order. "version" is fixed at "2", and
     * the process is read again here for every commit.
     */
    private static void commitCanaryInfo(String sendTime, String hasCanary, String hasAnrCanaryInject) {
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("version", "2");
        dimensionValues.setValue("has", hasCanary);
        dimensionValues.setValue("hasInject", hasAnrCanaryInject);
        dimensionValues.setValue("process", ProcessUtil.getCurrentProcessName());
        dimensionValues.setValue("sendTime", sendTime);
        MeasureValueSet measureValues = MeasureValueSet.create();
        SpmTracker.getStatistics().commit("dingtalk_app", "anr_canary", dimensionValues, measureValues);
        Logger.log("general","ANRCanaryStatisticTask", "reportHasANRCanaryInfo, hasCanary=" + hasCanary
                + ", hasInject = " + hasAnrCanaryInject + ", proc=" + dimensionValues.getValue("process"));
    }

    /**
     * Registers thirteen dimensions and the single measure "launchCount". commitAnrStatistic fills
     * in every dimension, while reportPv sets only version and process.
     */
    private static void ensureStatisticRegistered() {
        if (!statisticRegistered) {
            statisticRegistered = true;
            DimensionSet dimensions = DimensionSet.create();
            dimensions.addDimension("version");
            dimensions.addDimension("process");
            dimensions.addDimension("enableANRCanary");
            dimensions.addDimension("isSync");
            dimensions.addDimension("isBackground");
            dimensions.addDimension("curPage");
            dimensions.addDimension("occurTime");
            dimensions.addDimension("reasonType");
            dimensions.addDimension("reasonSignature");
            dimensions.addDimension("reasonCode");
            dimensions.addDimension("fromIdleHandler");
            dimensions.addDimension("isSilent");
            dimensions.addDimension("anrType");
            MeasureSet measures = MeasureSet.create();
            measures.addMeasure("launchCount");

            SpmTracker.getStatistics().register("dingtalk_app", "anr_statistic", dimensions, measures);
        }
    }

    private static void reportAnrStatisticSet(Set<String> set, boolean isSync, int anrType) {
        if (set == null) {
            return;
        }
        // The set is locked while it is iterated, so other code that synchronizes on the same set
        // cannot change it during the loop. The raw JSON string is passed along only so it appears
        // in the log.
        synchronized (set) {
            for (String str : set) {
                if (!TextUtils.isEmpty(str)) {
                    ANRStatisticModel anrStatisticModel = JsonUtils.parseObject(str, ANRStatisticModel.class);
                    if (anrStatisticModel != null) {
                        commitAnrStatistic(anrStatisticModel, isSync, anrType, str);
                    }
                }
            }
        }
    }

    /**
     * Turns one model into a row. Booleans become "1" or "0", a null reasonType becomes
     * ReasonType.UNKNOWN's name, and reasonCode and anrType are written as decimal strings.
     * launchCount is 0 here, so these rows add nothing to the launch total that reportPv counts
     * with 1.
     */
    private static void commitAnrStatistic(ANRStatisticModel anrStatisticModel, boolean isSync, int anrType, String msg) {
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("version", "4");
        dimensionValues.setValue("process", ProcessUtil.getCurrentProcessName());
        dimensionValues.setValue("enableANRCanary", anrStatisticModel.isANRCanaryEnable ? "1" : "0");
        dimensionValues.setValue("isSync", isSync ? "1" : "0");
        dimensionValues.setValue("isBackground", anrStatisticModel.isAppBackground ? "1" : "0");
        dimensionValues.setValue("curPage", anrStatisticModel.curPage);
        dimensionValues.setValue("occurTime", anrStatisticModel.occurTime);
        dimensionValues.setValue("reasonType", (anrStatisticModel.reasonType == null ? ReasonType.UNKNOWN : anrStatisticModel.reasonType).name());
        dimensionValues.setValue("reasonSignature", anrStatisticModel.reasonSignature);
        dimensionValues.setValue("reasonCode", String.valueOf(anrStatisticModel.reasonCode));
        dimensionValues.setValue("fromIdleHandler", anrStatisticModel.fromIdleHandler ? "1" : "0");
        dimensionValues.setValue("isSilent", anrStatisticModel.isAppSilent ? "1" : "0");
        dimensionValues.setValue("anrType", String.valueOf(anrType));
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue("launchCount", 0.0d);

        SpmTracker.getStatistics().commit("dingtalk_app", "anr_statistic", dimensionValues, measureValues);
        Logger.log("general","ANRCanaryStatisticTask", "reportANRStatistic=" + msg + ", isSync = " + isSync + ", anrType = " + dimensionValues.getValue("anrType") + ", proc=" + dimensionValues.getValue("process"));
    }

    public static void reportPv() {
        // In release mode the report goes ahead only when AlarManager.a(100) returns true. In
        // every other running mode, each call commits.
        if (Doraemon.MODE_RELEASE == Doraemon.getRunningMode() && !AlarManager.a(100)) {
            return;
        }
        ensureStatisticRegistered();
        // This page-view row sets only the version and process dimensions, with launchCount 1, on
        // the same point as the ANR rows.
        DimensionValueSet dimensionValues = DimensionValueSet.create();
        dimensionValues.setValue("version", "4");
        dimensionValues.setValue("process", ProcessUtil.getCurrentProcessName());
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue("launchCount", 1.0d);

        SpmTracker.getStatistics().commit("dingtalk_app", "anr_statistic", dimensionValues, measureValues);
        Logger.log("general","ANRCanaryStatisticTask", "reportPV");
    }

    /**
     * Each saved entry has the form "message|threadName" and needs at least two parts. A message
     * that itself contains a bar is cut at that bar: "boom|x|main" reports message "boom" and
     * threadName "x".
     */
    private static void reportAbortMessages(Set<String> set) {
        if (set == null) {
            return;
        }
        for (String str : set) {
            if (!TextUtils.isEmpty(str)) {
                String[] strArr = str.split("\\|");
                if (strArr.length >= 2) {
                    DimensionValueSet dimensionValues = DimensionValueSet.create();
                    dimensionValues.setValue("process", ProcessUtil.getCurrentProcessName());
                    dimensionValues.setValue("message", strArr[0]);
                    dimensionValues.setValue("threadName", strArr[1]);
                    MeasureValueSet measureValues = MeasureValueSet.create();
                    SpmTracker.getStatistics().commit("dingtalk_app","abort_message", dimensionValues, measureValues);
                    Logger.log("general","ANRCanaryStatisticTask", "reportAbortMessage=" + str + ", threadName=" + dimensionValues.getValue("threadName") + ", proc=" + dimensionValues.getValue("process"));
                }
            }
        }
    }

    @Override
    public String getName() {
        return "ANRCanaryStatisticTask";
    }

    /** Reports at once what the crash listener just recorded about ANR canary info. */
    public static void report() {
        reportHasAnrCanaryInfo();
    }

    /** Reports at once what earlier runs of this process saved (ANRs, biz errors, aborts). */
    public static void flushCachedStatistics() {
        // Runs the whole startup pass right away, using a LaunchContext built from the application
        // context. The same four sets are drained and their keys removed, so a later startup run
        // finds nothing left to send.
        new AnrCanaryStatistics().run(new LaunchContext((android.app.Application) Doraemon.getContext().getApplicationContext()));
    }
}

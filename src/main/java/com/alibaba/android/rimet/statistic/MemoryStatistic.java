/*
 * Collects memory and GC figures for the process and commits them as SPM metrics under SPM_APP,
 * with most reports also writing a line to the memory_info log. Reports come from the system
 * memory callbacks, a GC watcher, the runtime and memory-warning checks, and activity creation,
 * which weighs heap growth against thresholds; scheduleNextCheck posts timing messages to an
 * outside handler. One singleton holds the shared state: process identity, launch mode, the
 * activity in front, the last five activity records and the GC history. processName, processId,
 * launchMode, handler and the growth thresholds are never assigned in this class, so callers set
 * them.
 */
package com.alibaba.android.rimet.statistic;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.android.rimet.statistic.MemoryStatisticsUtils.GCInfo;
import com.alibaba.android.rimet.statistic.MemoryStatisticsUtils.MemInfo;
import com.alibaba.android.rimet.statistic.MemoryStatisticsUtils.ProcessStatus;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.GcWatcher;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.ActivityUtils;
import unnamed.HomeSwitches;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.ReportSender;
import unnamed.SpmTracker;
import unnamed.StringDecoder;

public final class MemoryStatistic {

    /**
     * Cumulative check times after start, in milliseconds: 1, 2, 5, 10, 15 and 30 minutes, then 1,
     * 2, 3 and 5 hours. Entry i pairs with intervalLabels[i], so both arrays must stay the same
     * length (10).
     */
    private static final int[] intervalsMs =
        new int[] {60000, 120000, 300000, 600000, 900000, 1800000, 3600000, 7200000, 10800000, 18000000};
    static final String[] intervalLabels = new String[] {"1 min", "2 min", "5 min", "10 min", "15 min", "30 min",
        "1 hour", "2 hour", "3 hour", "5 hour"};

    /**
     * Active only in the main process and only when the GC report switch is on. gcRecords is
     * created before the watcher is set because onGcEvent adds to it without a null check. A
     * repeat call keeps the existing history.
     */
    public void startGcMonitor() {
        if (Doraemon.isMainProcess() && HomeSwitches.isGcStatisticsReportEnabled()) {
            DimensionSet dimensions = DimensionSet.create();
            MeasureSet measures = MeasureSet.create();
            defineMetrics(dimensions, measures);
            SpmTracker.getInstance().register(SPM_APP, METRIC_OF_GC_INFO, dimensions, measures);
            if (gcRecords == null) {
                gcRecords = new LinkedList<>();
            }
            GcWatcher.setWatcher(() -> onGcEvent());
        }
    }

    /**
     * System memory callbacks, which fire once registered with the Application; each accepted
     * signal becomes one low_memory_info commit labelled with its level.
     */
    public ComponentCallbacks2 memoryCallbacks = new ComponentCallbacks2() {

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {
            // onLowMemory has no level of its own, so it is tagged "100", above both trim levels
            // passed on below.
            reportLowMemory("100");
        }

        @Override
        public void onTrimMemory(final int level) {
            // Only levels 80 (TRIM_MEMORY_COMPLETE) and 60 (TRIM_MEMORY_MODERATE) are reported;
            // lower trim levels such as 40 or 20 are ignored.
            if (level == 80 || level == 60) {
                reportLowMemory(level == 80 ? "80" : "60");
            }
        }

        private void reportLowMemory(final String level) {
            // Sampling happens when the task runner executes this task, so the figures reflect
            // that moment rather than the moment of the callback.
            ActivityUtils.getTaskRunner("MemoryStatistic").start(LOW_MEMORY_TR_NAME, new Runnable() {
                @Override
                public void run() {
                    MemInfo memInfo = MemoryStatisticsUtils.getMemInfo();
                    ProcessStatus processStatus = MemoryStatisticsUtils.getProcessStatus();
                    DimensionValueSet dims = DimensionValueSet.create();
                    // The OOM classification is sent as text through describeOom but logged as the
                    // raw number.
                    int reason = MemoryStatisticsUtils.classifyOom(memInfo, processStatus);
                    dims.setValue("version", "4");
                    dims.setValue("process", processName);
                    dims.setValue("process_id", processId);
                    dims.setValue("launch_mode", String.valueOf(launchMode));
                    dims.setValue("opt_type", (launchModeSupported ? OptType.LAUNCH_MODE_SUPPORT : OptType.NONE).value());

                    dims.setValue("trim_memory_level", level);
                    dims.setValue("current_activity", currentActivity);
                    dims.setValue("oom_reason", MemoryStatisticsUtils.describeOom(reason));
                    dims.setValue("background", isAppBackground() ? "1" : "0");
                    dims.setValue("device_low_memory", memInfo.isDeviceLowMemory ? "1" : "0");
                    dims.setValue("top_fd_reason", processStatus.topFdReason);
                    dims.setValue("is_64_bit", Boolean.toString(ActivityUtils.is64Bit()));
                    // kill_self is "1" here, as in the runtime and memory-warning reports.
                    dims.setValue("kill_self", "1");

                    MeasureValueSet measures = MeasureValueSet.create();
                    measures.setValue("dalvik_heap_max_size", memInfo.dalvikMaxMemory);
                    measures.setValue("dalvik_heap_size", memInfo.dalvikHeapSize);
                    measures.setValue("dalvik_heap_used", memInfo.dalvikHeapUsed);
                    measures.setValue("vm_rss", processStatus.vmRSS);

                    measures.setValue("native_heap_size", memInfo.nativeHeapSize);
                    measures.setValue("native_heap_allocated", memInfo.nativeHeapUsed);

                    measures.setValue("max_memory", memInfo.dalvikMaxMemory);

                    measures.setValue("total_pss", memInfo.totalPss);
                    measures.setValue("dalvik_pss", memInfo.dalvikPss);
                    measures.setValue("native_pss", memInfo.nativePss);

                    // The summary figures are sent only when MemInfo marks them valid, and
                    // graphics only when positive, so these measures can be missing from a commit.
                    if (memInfo.isSummaryValid) {
                        if (memInfo.graphicsSize > 0) {
                            measures.setValue("graphics", memInfo.graphicsSize);
                        }
                        measures.setValue("s_java_heap", memInfo.javaHeap);
                        measures.setValue("s_native_heap", memInfo.nativeHeap);
                        measures.setValue("s_code", memInfo.code);
                        measures.setValue("s_stack", memInfo.stack);
                        measures.setValue("s_priv_other", memInfo.privateOther);
                        measures.setValue("s_system", memInfo.system);
                        measures.setValue("s_total_swap", memInfo.system);
                    }
                    measures.setValue("vm_peak_size", processStatus.vmPeakSize);
                    measures.setValue("vm_size", processStatus.vmSize);
                    measures.setValue("thread_count", processStatus.threadCount);
                    measures.setValue("fd_size", processStatus.fdSize);

                    SpmTracker.getInstance().commit(SPM_APP, METRIC_OF_LOW_MEMORY_INFO, dims,
                        measures);

                    DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                    // The log line pairs the level and the raw reason number with JSON of both
                    // samples.
                    sb.append("[onTrimMemory]memInfo: ").append("activity: ").append(currentActivity);
                    sb.append(", level: ").append(level).append(", ").append(", reason: ").append(reason);
                    sb.append(", ").append(JsonUtils.toJson(memInfo)).append(", ")
                        .append(JsonUtils.toJson(processStatus));
                    Logger.log("memory_info", "MemoryStatistic", sb.toString());
                }
            });
        }
    };

    /**
     * Growth limits for reportActivityMemory, in the same units as MemInfo's heap fields; a report
     * needs dalvik or native growth at or above its limit. While a limit is 0, any growth of 0 or
     * more qualifies.
     */
    public int dalvikGrowthThreshold;
    public int nativeGrowthThreshold;
    public String processName;
    /**
     * Last activities created, oldest first, capped at five by ActivityMemoryCallbacks and created
     * on the first onActivityCreated.
     */
    public LinkedList<MemoryStatisticsUtils.ActivityRecord> activityRecords;

    public Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityMemoryCallbacks(this);

    /**
     * Class name of the last resumed activity, set by onActivityResumed; null until one resumes.
     */
    String currentActivity;

    /**
     * Destination for ReportSender, filled on the first activity report from a fixed encoded
     * string and kept for later calls.
     */
    String reportTarget;
    /**
     * Target for the timed check messages; while it is null, scheduleNextCheck sends nothing.
     */
    public Handler handler;

    public Context context;
    public Runnable pendingTask = null;

    public String processId;
    public int launchMode;

    static final String SPM_APP = "dingtalk_app";
    /**
     * Built eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static final MemoryStatistic instance = new MemoryStatistic();
    private static final String LOW_MEMORY_TR_NAME = "reportLowMemory";
    private static final String DIMENSION_VERSION = "version";
    private static final String DIMENSION_PROCESS = "process";
    private static final String DIMENSION_PROCESS_ID = "process_id";
    private static final String DIMENSION_LAUNCH_MODE = "launch_mode";
    private static final String DIMENSION_OPT_TYPE = "opt_type";
    private static final String DIMENSION_PERIOD_UNIT = "period_unit";
    private static final String DIMENSION_BACKGROUND = "background";
    private static final String DIMENSION_CURRENT_ACTIVITY = "current_activity";
    private static final String DIMENSION_ACTIVITY_START_WITH = "activity_";
    private static final String DIMENSION_TRACE_HASH = "trace_hash";
    private static final String DIMENSION_TRIM_MEMORY_LEVEL = "trim_memory_level";
    private static final String DIMENSION_OOM_REASON = "oom_reason";
    private static final String DIMENSION_TOP_FD_REASON = "top_fd_reason";
    private static final String DIMENSION_DEVICE_LOW_MEMORY = "device_low_memory";
    private static final String DIMENSION_64_BIT = "is_64_bit";
    private static final String DIMENSION_KILL_SELF = "kill_self";
    /**
     * Value of the version dimension for GC reports, distinct from the "4" the other reports send.
     */
    private static final String DIMENSION_GC_VERSION = "1.0";

    private static final String METRIC_OF_GC_INFO = "runtime_gc_info";
    private static final String METRIC_OF_LOW_MEMORY_INFO = "low_memory_info";

    /**
     * Times of the last ten GCs, oldest first; null until startGcMonitor runs.
     */
    private LinkedList<MemoryStatisticsUtils.GcSample> gcRecords;
    /**
     * Time of the last GC report, used to allow at most one GC report per ten minutes; null until
     * the first report.
     */
    private MemoryStatisticsUtils.GcRecord lastGcRecord;

    private MemoryStatistic() {}

    public static MemoryStatistic getInstance() {
        return instance;
    }

    /**
     * Declares the dimension and measure names of the metric schema handed to SpmTracker.register.
     * The activity_1 to activity_5 dimensions match the at most five activity records.
     */
    public static void defineMetrics(DimensionSet dimensions, MeasureSet measures) {
        dimensions.addDimension(DIMENSION_VERSION);
        dimensions.addDimension(DIMENSION_PROCESS);
        dimensions.addDimension(DIMENSION_PROCESS_ID);
        dimensions.addDimension(DIMENSION_LAUNCH_MODE);
        dimensions.addDimension(DIMENSION_OPT_TYPE);

        dimensions.addDimension(DIMENSION_PERIOD_UNIT);
        dimensions.addDimension(DIMENSION_BACKGROUND);
        dimensions.addDimension(DIMENSION_CURRENT_ACTIVITY);
        dimensions.addDimension(DIMENSION_TRACE_HASH);
        dimensions.addDimension(DIMENSION_ACTIVITY_START_WITH + "1");
        dimensions.addDimension(DIMENSION_ACTIVITY_START_WITH + "2");
        dimensions.addDimension(DIMENSION_ACTIVITY_START_WITH + "3");
        dimensions.addDimension(DIMENSION_ACTIVITY_START_WITH + "4");
        dimensions.addDimension(DIMENSION_ACTIVITY_START_WITH + "5");

        dimensions.addDimension(DIMENSION_TRIM_MEMORY_LEVEL);
        dimensions.addDimension(DIMENSION_OOM_REASON);
        dimensions.addDimension(DIMENSION_TOP_FD_REASON);
        dimensions.addDimension(DIMENSION_DEVICE_LOW_MEMORY);
        dimensions.addDimension(DIMENSION_64_BIT);
        dimensions.addDimension(DIMENSION_KILL_SELF);

        measures.addMeasure("dalvik_heap_max_size");
        measures.addMeasure("dalvik_heap_used");
        measures.addMeasure("dalvik_heap_size");
        measures.addMeasure("vm_rss");
        measures.addMeasure("native_heap_allocated");
        measures.addMeasure("native_heap_size");

        measures.addMeasure("total_pss");
        measures.addMeasure("dalvik_pss");
        measures.addMeasure("native_pss");

        measures.addMeasure("graphics");
        measures.addMeasure("s_total_swap");
        measures.addMeasure("s_code");
        measures.addMeasure("s_java_heap");
        measures.addMeasure("s_native_heap");
        measures.addMeasure("s_stack");
        measures.addMeasure("s_priv_other");
        measures.addMeasure("s_system");

        measures.addMeasure("dalvik_heap_ratio");
        measures.addMeasure("native_heap_ratio");
        measures.addMeasure("vm_peak_size");
        measures.addMeasure("vm_size");

        measures.addMeasure("thread_count");
        measures.addMeasure("fd_size");

        measures.addMeasure("max_memory");

        measures.addMeasure("dalvik_up");
        measures.addMeasure("native_up");
        measures.addMeasure("total_pss_up");

        measures.addMeasure("gc_count");
        measures.addMeasure("gc_block_count");
        measures.addMeasure("gc_time");
        measures.addMeasure("gc_block_time");
    }

    /**
     * Posts message what=1 after the gap between the current and previous intervalsMs entries, so
     * checks land on the cumulative marks if periodIndex rises by one per check. Index 0 waits
     * 60000 ms, index 1 waits 120000 - 60000 = 60000 ms, and index 2 waits 300000 - 120000 =
     * 180000 ms. Nothing is sent once periodIndex reaches 10. periodIndex itself is not changed
     * here.
     */
    public void scheduleNextCheck() {
        if (handler != null && periodIndex < intervalsMs.length) {
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessageDelayed(msg, periodIndex == 0 ? intervalsMs[periodIndex] : intervalsMs[periodIndex]
                - intervalsMs[periodIndex - 1]);
        }
    }

    /**
     * Value of the opt_type dimension: LAUNCH_MODE_SUPPORT when launchModeSupported is true,
     * otherwise NONE.
     */
    static enum OptType {
        // 使用了LaunchMode的应用
        LAUNCH_MODE_SUPPORT("launch_mode_support"), NONE("none");
        private String type;

        OptType(String type) {
            this.type = type;
        }

        public String value() {
            return type;
        }
    }

    /**
     * Position in intervalsMs and intervalLabels for the next timed check; it starts at 0.
     */
    int periodIndex = 0;
    public boolean launchModeSupported = false;

    /**
     * elapsedRealtime of the last activity memory report; -1 means none yet.
     */
    long lastReportTime = -1;

    /**
     * Called by the GC watcher on each collection; it keeps a sliding window of the last ten GC
     * times and reports when the window forms a burst. Example: with ten GCs whose oldest is 8000
     * ms before now, 8000 < 1000 * 10, so a report runs. If the oldest were 12000 ms back, nothing
     * is sent.
     */
    private void onGcEvent() {
        long now = SystemClock.elapsedRealtime();
        gcRecords.add(new MemoryStatisticsUtils.GcSample(now));
        if (gcRecords.size() > 10) {
            // Dropping the oldest keeps the window at no more than ten entries.
            gcRecords.pollFirst();
        }
        // No report is made within 600000 ms (ten minutes) of the last one. lastGcRecord moves
        // only when a report is started, so a GC that is not part of a burst does not restart the
        // wait.
        if (lastGcRecord == null || now - lastGcRecord.time >= 600000) {
            int count = gcRecords.size();
            if (count >= 10 && now - gcRecords.getFirst().time < 1000 * count) {
                ActivityUtils.getTaskRunner("MemoryStatistic").start("gc-reporter", new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while sampling or committing is swallowed, so a failed GC
                        // report leaves no log line.
                        try {
                            MemInfo memInfo = MemoryStatisticsUtils.getMemInfo();
                            GCInfo gcInfo = MemoryStatisticsUtils.getGcInfo();
                            DimensionValueSet dims = DimensionValueSet.create();
                            // The GC report sends fewer dimensions, with no process, period or
                            // kill_self. GC counts and times from getGcInfo are sent as measures.
                            dims.setValue(DIMENSION_VERSION, MemoryStatistic.DIMENSION_GC_VERSION);
                            dims.setValue(MemoryStatistic.DIMENSION_CURRENT_ACTIVITY, MemoryStatistic.this.currentActivity);
                            dims.setValue(MemoryStatistic.DIMENSION_BACKGROUND, (isAppBackground() ? "1" : "0"));
                            dims.setValue(MemoryStatistic.DIMENSION_DEVICE_LOW_MEMORY, memInfo.isDeviceLowMemory ? "1" : "0");
                            dims.setValue(MemoryStatistic.DIMENSION_64_BIT, Boolean.toString(ActivityUtils.is64Bit()));

                            MeasureValueSet measures = MeasureValueSet.create();
                            measures.setValue("dalvik_heap_max_size", memInfo.dalvikMaxMemory);
                            measures.setValue("dalvik_heap_size", memInfo.dalvikHeapSize);
                            measures.setValue("dalvik_heap_used", memInfo.dalvikHeapUsed);

                            measures.setValue("native_heap_size", memInfo.nativeHeapSize);
                            measures.setValue("native_heap_allocated", memInfo.nativeHeapUsed);

                            measures.setValue("max_memory", memInfo.dalvikMaxMemory);

                            measures.setValue("total_pss", memInfo.totalPss);
                            measures.setValue("dalvik_pss", memInfo.dalvikPss);
                            measures.setValue("native_pss", memInfo.nativePss);

                            measures.setValue("gc_count", gcInfo.gcCount);
                            measures.setValue("gc_time", gcInfo.gcTime);
                            measures.setValue("gc_block_count", gcInfo.gcBlockingCount);
                            measures.setValue("gc_block_time", gcInfo.gcBlockingTime);
                            SpmTracker.getInstance().commit(MemoryStatistic.SPM_APP, MemoryStatistic.METRIC_OF_GC_INFO, dims, measures);
                            // The log line carries the current activity and the GC counters as
                            // JSON.
                            Logger.log("memory_info", "MemoryStatistic",
                                StringUtils.getAppendString("GC report: activity ", MemoryStatistic.this.currentActivity, ", ", JsonUtils.toJson(gcInfo)));
                        } catch (Exception e2) {}
                    }
                });
                // The report time is stamped whether or not the task later succeeds, which starts
                // the ten-minute wait.
                if (lastGcRecord == null) {
                    lastGcRecord = new MemoryStatisticsUtils.GcRecord(now);
                    return;
                } else {
                    lastGcRecord.time = now;
                    return;
                }
            }
            return;
        }
    }

    /**
     * Report memory warning event.
     * @return true if warning is reported.
     */
    boolean reportMemoryWarning() {
        // Memory and process status are sampled once. If classifyOom returns -1 there is no
        // warning case, and nothing is committed.
        MemInfo memInfo = MemoryStatisticsUtils.getMemInfo();
        ProcessStatus processStatus = MemoryStatisticsUtils.getProcessStatus();
        int reason = MemoryStatisticsUtils.classifyOom(memInfo, processStatus);
        if (reason == -1) {
            return false;
        }
        try {
            DimensionValueSet dims = DimensionValueSet.create();
            // Here the foreground activity and background state come from the lifecycle artifact,
            // not from currentActivity. Any throwable while building or committing, including one
            // from a missing artifact, is logged and makes the method return false.
            LifecycleMonitor artifact = (LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE");
            Activity activity = artifact.getForegroundTopActivity();
            dims.setValue(DIMENSION_VERSION, "4");
            // current_activity is left unset when no activity is in front.
            if (activity != null) {
                dims.setValue(DIMENSION_CURRENT_ACTIVITY, activity.getClass().getName());
            }
            dims.setValue(DIMENSION_PROCESS, processName);
            dims.setValue(DIMENSION_OOM_REASON, MemoryStatisticsUtils.describeOom(reason));
            dims.setValue(DIMENSION_BACKGROUND, artifact.isBackground() ? "1" : "0");
            dims.setValue(DIMENSION_DEVICE_LOW_MEMORY, memInfo.isDeviceLowMemory ? "1" : "0");
            dims.setValue(DIMENSION_TOP_FD_REASON, processStatus.topFdReason);
            dims.setValue(DIMENSION_KILL_SELF, "1");

            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue("dalvik_heap_max_size", memInfo.dalvikMaxMemory);
            measures.setValue("dalvik_heap_used", memInfo.dalvikHeapUsed);
            measures.setValue("vm_rss", processStatus.vmRSS);

            measures.setValue("native_heap_allocated", memInfo.nativeHeapUsed);

            measures.setValue("total_pss", memInfo.totalPss);
            measures.setValue("dalvik_pss", memInfo.dalvikPss);
            measures.setValue("native_pss", memInfo.nativePss);

            if (memInfo.graphicsSize > 0) {
                measures.setValue("graphics", memInfo.graphicsSize);
            }

            measures.setValue("vm_peak_size", processStatus.vmPeakSize);
            measures.setValue("vm_size", processStatus.vmSize);
            measures.setValue("thread_count", processStatus.threadCount);
            measures.setValue("fd_size", processStatus.fdSize);

            // The method returns true only after both the commit and the log line have completed.
            SpmTracker.getInstance().commit(SPM_APP, "memory_warning", dims, measures);
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            sb.append("[MemWarning]memInfo: ");
            sb.append(", reason: ").append(reason).append(", ");
            sb.append(JsonUtils.toJson(memInfo)).append(", ").append(JsonUtils.toJson(processStatus));
            Logger.log("memory_info", "MemoryStatistic", sb.toString());
            return true;
        } catch (Throwable e2) {
            Logger.log("memory_info", "MemoryStatistic", CommonUtils.getStackMsg(e2));
            return false;
        }
    }

    /**
     * Returns false when the lifecycle artifact is unavailable, so reports then count the app as
     * in the foreground.
     */
    static boolean isAppBackground() {
        LifecycleMonitor artifact = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        return artifact != null ? artifact.isBackground() : false;
    }

    /**
     * Builds one runtime_memory_info commit from fresh samples, labelled with the period label for
     * statistic.periodIndex. Any throwable is logged and swallowed.
     */
    static void reportRuntimeMemory(MemoryStatistic statistic) {
        try {
            boolean background = isAppBackground();
            MemInfo memInfo = MemoryStatisticsUtils.getMemInfo();
            ProcessStatus processStatus = MemoryStatisticsUtils.getProcessStatus();
            DimensionValueSet dims = DimensionValueSet.create();
            // At index 10 or beyond, past the last label, the period_unit dimension is left out.
            if (statistic.periodIndex < 10) {
                dims.setValue(DIMENSION_PERIOD_UNIT, intervalLabels[statistic.periodIndex]);
            }
            dims.setValue(DIMENSION_VERSION, "4");
            dims.setValue(DIMENSION_PROCESS, statistic.processName);
            dims.setValue(DIMENSION_PROCESS_ID, statistic.processId);
            dims.setValue(DIMENSION_LAUNCH_MODE, String.valueOf(statistic.launchMode));
            dims.setValue(DIMENSION_OPT_TYPE,
                (statistic.launchModeSupported ? OptType.LAUNCH_MODE_SUPPORT : OptType.NONE).value());
            dims.setValue(DIMENSION_BACKGROUND, background ? "1" : "0");
            // trace_hash records only whether DoraemonSwitch map categories are enabled, as "1" or
            // "0".
            dims.setValue(DIMENSION_TRACE_HASH, DoraemonSwitch.isEnableMapCategory() ? "1" : "0");
            dims.setValue(DIMENSION_TOP_FD_REASON, processStatus.topFdReason);
            dims.setValue(DIMENSION_64_BIT, Boolean.toString(ActivityUtils.is64Bit()));
            dims.setValue(DIMENSION_KILL_SELF, "1");

            MeasureValueSet measures = MeasureValueSet.create();
            measures.setValue("dalvik_heap_size", memInfo.dalvikHeapSize);
            measures.setValue("dalvik_heap_used", memInfo.dalvikHeapUsed);
            measures.setValue("native_heap_size", memInfo.nativeHeapSize);
            measures.setValue("native_heap_allocated", memInfo.nativeHeapUsed);
            // Example for the ratio below: used 120 and max 256 give 120 / 256 = 0.46875; times
            // 100 that rounds to 47, so 0.47 is sent. A max of 0 or less sends 0.0.
            measures.setValue("max_memory", memInfo.dalvikMaxMemory);
            // ratio rounded to two decimal places
            measures.setValue("dalvik_heap_ratio",
                memInfo.dalvikMaxMemory > 0
                ? Math.round(memInfo.dalvikHeapUsed * 1.0 / memInfo.dalvikMaxMemory * 100.0) / 100.0 : 0.0);

            measures.setValue("total_pss", memInfo.totalPss);
            measures.setValue("dalvik_pss", memInfo.dalvikPss);
            measures.setValue("native_pss", memInfo.nativePss);

            if (memInfo.isSummaryValid) {
                if (memInfo.graphicsSize > 0) {
                    measures.setValue("graphics", memInfo.graphicsSize);
                }
                measures.setValue("s_java_heap", memInfo.javaHeap);
                measures.setValue("s_native_heap", memInfo.nativeHeap);
                measures.setValue("s_code", memInfo.code);
                measures.setValue("s_stack", memInfo.stack);
                measures.setValue("s_priv_other", memInfo.privateOther);
                measures.setValue("s_system", memInfo.system);
                measures.setValue("s_total_swap", memInfo.system);
            }
            measures.setValue("vm_peak_size", processStatus.vmPeakSize);
            measures.setValue("vm_size", processStatus.vmSize);
            measures.setValue("vm_rss", processStatus.vmRSS);
            // Native heap in use as a share of resident memory, rounded the same way: 50 over 200
            // gives 0.25. A vmRSS of 0 or less sends 0.0.
            measures.setValue("native_heap_ratio",
                processStatus.vmRSS > 0L
                ? Math.round(memInfo.nativeHeapUsed * 1.0 / processStatus.vmRSS * 100.0) / 100.0 : 0.0);
            measures.setValue("thread_count", processStatus.threadCount);
            measures.setValue("fd_size", processStatus.fdSize);

            SpmTracker.getInstance().commit(SPM_APP, "runtime_memory_info", dims, measures);
            DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
            sb.append("[Overall]").append(JsonUtils.toJson(memInfo)).append(", ")
                .append(JsonUtils.toJson(processStatus));
            Logger.log("memory_info", "MemoryStatistic", sb.toString());
        } catch (Throwable e2) {
            Logger.log("memory_info", "MemoryStatistic", CommonUtils.getStackMsg(e2));
        }
    }

    /**
     * Compares the new sample with the oldest kept record, up to five activities back. When dalvik
     * or native growth reaches its threshold, it sends one activity_memory_info commit and one
     * ReportSender call. records.get(0) needs a non-empty list, which onActivityCreated provides
     * by adding a record before calling.
     */
    static void reportActivityMemory(MemoryStatistic statistic, MemInfo memInfo) {
        LinkedList<MemoryStatisticsUtils.ActivityRecord> records = statistic.activityRecords;
        int index = 0;
        MemoryStatisticsUtils.ActivityRecord first = records.get(0);
        long now = SystemClock.elapsedRealtime();
        if (first != null && first.memInfo != null) {
            // Growth is negative if memory fell. Example: oldest dalvik used 30000 and now 45000
            // give dalvikUp 15000, which reports if dalvikGrowthThreshold is 15000 or less.
            int dalvikUp = memInfo.dalvikHeapUsed - first.memInfo.dalvikHeapUsed;
            int nativeUp = memInfo.nativeHeapUsed - first.memInfo.nativeHeapUsed;
            int totalPssUp = memInfo.totalPss - first.memInfo.totalPss;
            // report at most once every 30 minutes when heap growth exceeds a threshold
            if ((dalvikUp >= statistic.dalvikGrowthThreshold || nativeUp >= statistic.nativeGrowthThreshold)
                && now - statistic.lastReportTime >= 1800000L) {
                // Stamping before the commit keeps the 30-minute gap even if the commit throws.
                // Because lastReportTime starts at -1, the first report needs elapsedRealtime of
                // at least 1799999 ms.
                statistic.lastReportTime = now;
                DimensionValueSet dims = DimensionValueSet.create();
                dims.setValue(DIMENSION_CURRENT_ACTIVITY, statistic.currentActivity);
                dims.setValue(DIMENSION_PROCESS, statistic.processName);
                Map<String, String> params = new HashMap<>();
                // Only records with a non-empty name get a number, so activity_1 is the oldest
                // named record and empty ones leave no gap. With at most five records, the keys
                // stay within activity_1 to activity_5.
                for (MemoryStatisticsUtils.ActivityRecord record : statistic.activityRecords) {
                    if (record != null && !TextUtils.isEmpty(record.activityName)) {
                        index++;
                        dims.setValue(DIMENSION_ACTIVITY_START_WITH.concat(String.valueOf(index)), record.activityName);
                        params.put(DIMENSION_ACTIVITY_START_WITH.concat(String.valueOf(index)), record.activityName);
                    }
                }

                MeasureValueSet measures = MeasureValueSet.create();
                measures.setValue("dalvik_heap_size", memInfo.dalvikHeapSize);
                measures.setValue("dalvik_heap_used", memInfo.dalvikHeapUsed);
                measures.setValue("native_heap_size", memInfo.nativeHeapSize);
                measures.setValue("native_heap_allocated", memInfo.nativeHeapUsed);
                measures.setValue("dalvik_up", dalvikUp);
                measures.setValue("native_up", nativeUp);
                measures.setValue("total_pss_up", totalPssUp);
                SpmTracker.getInstance().commit(SPM_APP, "activity_memory_info", dims, measures);

                params.put("dalvik_heap_used", String.valueOf(memInfo.dalvikHeapUsed));
                params.put("native_heap_allocated", String.valueOf(memInfo.nativeHeapUsed));
                params.put("dalvik_up", String.valueOf(dalvikUp));
                params.put("native_up", String.valueOf(nativeUp));
                params.put("total_pss_up", String.valueOf(totalPssUp));
                // reportTarget is decoded once and cached. If decoding yields an empty value, it
                // is decoded again on the next report and nothing is sent this time.
                if (TextUtils.isEmpty(statistic.reportTarget)) {
                    statistic.reportTarget = StringDecoder.decode("X2PVAzTKU4MmbxyHQ0PVN00/akkpVdPry/sws0e7FLb53J7qhQIrVTmQ5RpNGkueU6FZFdEdEI9o\n0ATW9Ni8+rCTYd9pblN0S6UDNTr+JDLCqutiHjk3WhBodp0UEhOY/kXcnk3dc7E9yL+/3No0z/KG\nOI5kt5OpWu6URBjdj8Uy1XyZ9FakpXPeojeUQM6t");
                }
                if (!TextUtils.isEmpty(statistic.reportTarget)) {
                    ReportSender.send(statistic.reportTarget, params);
                }
            }
        }
    }

    /**
     * The memory statistic's activity callbacks: the activity in front is kept for the reports, and
     * each activity opened is recorded with the memory at that moment (the last five); the memory
     * grown since the oldest record is then checked for a report.
     */
    private static final class ActivityMemoryCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Five matches the activity_1 to activity_5 dimensions declared in defineMetrics.
         */
        private static final int MAX_RECORDS = 5;

        final MemoryStatistic statistic;

        ActivityMemoryCallbacks(MemoryStatistic statistic) {
            this.statistic = statistic;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            MemoryStatisticsUtils.MemInfo memInfo = MemoryStatisticsUtils.getMemInfo();
            if (statistic.activityRecords == null) {
                statistic.activityRecords = new LinkedList<>();
            }
            // Each record keeps the sample taken at creation, which serves as the baseline once
            // that record is the oldest.
            statistic.activityRecords.add(new MemoryStatisticsUtils.ActivityRecord(activity.getClass().getName(), memInfo));
            if (statistic.activityRecords.size() > MAX_RECORDS) {
                statistic.activityRecords.removeFirst();
            }
            // When this is the only record, the baseline is this same sample and growth is 0. That
            // still reports if a threshold is 0 or less and the 30-minute gap has passed.
            MemoryStatistic.reportActivityMemory(statistic, memInfo);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Only resume updates currentActivity, so it keeps naming the last resumed activity
            // after that activity pauses or is destroyed.
            statistic.currentActivity = activity.getClass().getName();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}

/*
 * Reports out-of-memory records found by the base statistic class as a version 2 scan event. a()
 * registers the dimension and measure names under scan_oom_error_v2. a(current, last) turns each
 * non-null status record into values under those same names, commits them through SpmTracker and
 * writes a readable log line. The class is used as a single, lazily created instance.
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.rimet.statistic.MemoryStatisticsUtils;
import com.alibaba.android.rimet.statistic.OutOfMemoryErrorStatistic;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * Oom error统计数据类
 */
public final class OomErrorStatistics extends OutOfMemoryErrorStatistic {

    private OomErrorStatistics() {
        // 单例
    }

    /**
     * 单例模式
     */
    private static final class SingletonHolder {
        /**
         * The holder class is loaded, and the instance created, only on the first getInstance
         * call; JVM class initialization guarantees that creation happens once across threads.
         */
        private static final OomErrorStatistics INSTANCE = new OomErrorStatistics();
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static OomErrorStatistics getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public final void a(Application application) {
        super.a(application);
    }

    /**
     * Null records are ignored. Every key set here has to match one registered in a(), because
     * both sides use the same literal names.
     */
    private void reportOomRecord(a_2 status) {
        if (status == null) {
            return;
        }
        String oomType = describeOomType(status);
        String oomReason = MemoryStatisticsUtils.a(status.f);

        DimensionValueSet dimensionValues = DimensionValueSet.create();
        // 新版本v2
        dimensionValues.setValue("version", "2");
        dimensionValues.setValue("process_name", a);
        dimensionValues.setValue("thread_name", status.a);
        dimensionValues.setValue("activity_name", status.b);
        dimensionValues.setValue("oom_crash_type", oomType);
        dimensionValues.setValue("oom_reason", oomReason);
        dimensionValues.setValue("is_64_bit", Boolean.toString(ActivityUtils.is64Bit()));
        dimensionValues.setValue("top_fd_reason", status.k);
        MeasureValueSet measureValues = MeasureValueSet.create();
        measureValues.setValue("vm_size", status.d);
        measureValues.setValue("dalvik_heap_used", status.g);
        measureValues.setValue("dalvik_heap_max_size", status.h);
        measureValues.setValue("native_heap_allocated", status.i);
        measureValues.setValue("vm_rss", status.e);
        measureValues.setValue("fd_size", status.j);
        measureValues.setValue("thread_count", status.l);
        measureValues.setValue("startup_time", ParseUtils.valueOrDefault(status.m, 0L));

        // The event is committed even when c is 0; only the log text below tells the no-OOM case
        // apart.
        SpmTracker.getInstance().commit("dingtalk_app", "scan_oom_error_v2", dimensionValues, measureValues);

        StringBuilder sb = new StringBuilder();
        sb.append("[checkOutOfMemErrorV2]");
        if (status.c == 0) {
            sb.append("No OOM occurred.");
        } else {
            sb.append("OOM occurred")
                    .append(", type: ").append(oomType)
                    .append(", occurred_process: ").append(a)
                    .append(", occurred_thread: ").append(status.a)
                    .append(", activity_name: ").append(status.b)
                    .append(", reason: ").append(oomReason)
                    .append(", vm_size: ").append(status.d)
                    .append(", javaHeap: ").append(status.g)
                    .append(", javaHeapMax: ").append(status.h)
                    .append(", nativeHeap: ").append(status.i)
                    .append(", vm_rss: ").append(status.e)
                    .append(", fdSize: ").append(status.j)
                    .append(", threadCount: ").append(status.l);
        }
        Logger.log("general", "OutOfMemoryErrorStatisticV2", sb.toString());
    }

    /**
     * Maps c to a label: 1 gives java, 2 gives native, and any other value, 0 included, gives
     * none.
     */
    private static String describeOomType(a_2 status) {
        switch (status.c) {
            case 1:
                return "java";
            case 2:
                return "native";
            default:
                return "none";
        }
    }

    /**
     * Declares the event schema; these names and the keys in reportOomRecord have to change
     * together.
     */
    @Override
    public final void a() {
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("version");
        dimensionSet.addDimension("process_name");
        dimensionSet.addDimension("thread_name");
        dimensionSet.addDimension("activity_name");
        dimensionSet.addDimension("oom_crash_type");
        dimensionSet.addDimension("oom_reason");
        dimensionSet.addDimension("is_64_bit");
        dimensionSet.addDimension("top_fd_reason");

        MeasureSet measureSet = MeasureSet.create();
        measureSet.addMeasure("vm_size");
        measureSet.addMeasure("dalvik_heap_used");
        measureSet.addMeasure("dalvik_heap_max_size");
        measureSet.addMeasure("native_heap_allocated");
        measureSet.addMeasure("vm_rss");
        measureSet.addMeasure("fd_size");
        measureSet.addMeasure("thread_count");
        measureSet.addMeasure("startup_time");

        SpmTracker.getInstance().register("dingtalk_app", "scan_oom_error_v2", dimensionSet, measureSet);
    }

    @Override
    public final void a(a_2 thisTimeStatusNow, a_2 lastTimeStatusNow) {
        // When both records are missing there is nothing to report, and that is only logged.
        // Otherwise the current record is reported first and the last one second, so one call can
        // commit two events.
        if (thisTimeStatusNow == null && lastTimeStatusNow == null) {
            Logger.log("general", "OutOfMemoryErrorStatisticV2", "checkCrashLogV2:find none crash");
            return;
        }
        if (thisTimeStatusNow != null) {
            reportOomRecord(thisTimeStatusNow);
        }
        if (lastTimeStatusNow != null) {
            reportOomRecord(lastTimeStatusNow);
        }
    }
}

/*
 * Records whether the device supports each of six ABI names, as one "launch"/"CpuAbiStatics"
 * statistics point with a "1" or "0" dimension per ABI, in the single process listed by
 * getProcesses. The time of the last commit is kept in PreferenceStore, and run returns early
 * until 24 hours have passed since then. The Statistics artifact is fetched from Doraemon when
 * first needed, and a static flag makes sure the point is registered before its first commit in a
 * process.
 */
package unnamed;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.List;
import java.util.Set;

public class CpuAbiStatistics extends LaunchTask {
    /**
     * Static, so registration is remembered across instances for the life of the process.
     */
    private static boolean cpuAbiRegistered;
    /**
     * Fetched on the first run that gets past the time check, then reused by this instance.
     */
    private Statistics statistics = null;

    @Override
    public final void run(LaunchContext launchContext) {
        long last = PreferenceStore.getLong(null,"cpu_abi_last_statistic_time", 0L);
        // 86400000 ms is 24 hours. With the default of 0 for a missing timestamp, the first run
        // always goes ahead. A commit made at 10:00 makes every run before 10:00 the next day
        // return here.
        if (ActivityUtils.currentTimeMillis() - last < 86400000) {
            return;
        }
        if (statistics == null) {
            statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
        }
        if (!cpuAbiRegistered) {
            DimensionSet dimens = DimensionSet.create();
            dimens.addDimension("armeabi");
            dimens.addDimension("armeabi-v7a");
            dimens.addDimension("x86");
            dimens.addDimension("arm64-v8a");
            dimens.addDimension("x86_64");
            dimens.addDimension("mips64");
            MeasureSet measures = MeasureSet.create();
            statistics.register("launch", "CpuAbiStatics", dimens, measures, true);
            // The flag is set only after register returns, so a register call that throws leaves
            // it false, and the next run tries again.
            cpuAbiRegistered = true;
        }

        DimensionValueSet dimenValues = DimensionValueSet.create();
        // Only these six names are reported. Any other supported ABI does not appear in the row.
        Set<String> supportAbis = CpuArchUtils.getSupportedAbis();
        dimenValues.setValue("armeabi", supportAbis.contains("armeabi") ? "1" : "0");
        dimenValues.setValue("armeabi-v7a", supportAbis.contains("armeabi-v7a") ? "1" : "0");
        dimenValues.setValue("x86", supportAbis.contains("x86") ? "1" : "0");
        dimenValues.setValue("arm64-v8a", supportAbis.contains("arm64-v8a") ? "1" : "0");
        dimenValues.setValue("x86_64", supportAbis.contains("x86_64") ? "1" : "0");
        dimenValues.setValue("mips64", supportAbis.contains("mips64") ? "1" : "0");
        MeasureValueSet measures = MeasureValueSet.create();
        statistics.commit("launch", "CpuAbiStatics", dimenValues, measures);
        // The timestamp is stored after the commit, so a commit that throws leaves the old time,
        // and the next run retries.
        PreferenceStore.putLong(null,"cpu_abi_last_statistic_time", ActivityUtils.currentTimeMillis());
    }

    @Override
    public final List<Process> getProcesses() {
        return ListUtils.asList(new Process[]{Process.a});
    }

    @Override
    public String getName() {
        return "CpuAbiStatics";
    }
}

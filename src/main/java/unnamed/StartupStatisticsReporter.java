/*
 * Extends StartupTracker so each finished launch task list is also logged and reported: the
 * details text is printed in chunks, then, when a Statistics artifact is available, a dt-launch
 * stat named after the list is registered and committed with per-task costs, total cost, result,
 * error message and process name. The statistics field caches the artifact across calls.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.android.rimet.LauncherApplication;
import com.alibaba.dingtalk.startup.process.Process;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  Startup统计上报器
 *
 */
public final class StartupStatisticsReporter extends StartupTracker {

    /**
     * Fetched lazily in onTaskFinished; it stays null, and reporting is skipped, while the
     * artifact lookup throws or returns null, and the lookup is retried on each later call.
     */
    protected Statistics statistics;

    @Override
    public final long getAppStartTimeBySystemClock() {
        return LauncherApplication.sAppStartTimeV2;
    }

    @Override
    public final void onTaskFinished(LaunchTaskInfo launchInfo, String tasksDetail) {
        super.onTaskFinished(launchInfo, tasksDetail);
        long appStartTime = getAppStartTimeBySystemClock();
        long current = SystemClock.elapsedRealtime();
        // Reports only within 300000 ms (five minutes) of the recorded app start; later finishes
        // are neither logged nor committed, though super.onTaskFinished has already run.
        if (current - appStartTime > 300000L) {
            return;
        }
        List<String> logSegments = new ArrayList<>();
        logSegments.add(tasksDetail);
        if (tasksDetail.length() > 3000) { // 超过3000字符时分段打印
            logSegments.clear();
            String str = tasksDetail;
            // Splits into 3000-character pieces: a 7000-character detail gives 3000, 3000 and
            // 1000; exactly 6000 gives two pieces of 3000.
            while (str.length() > 3000) {
                logSegments.add(str.substring(0, 3000));
                str = str.substring(3000);
                if (str.length() <= 3000) {
                    logSegments.add(str);
                }
            }
        }
        for (String log : logSegments) {
            Logger.log("startup", "", log);
        }
        if (null == statistics) {
            try {
                statistics = (Statistics) Doraemon.getArtifact("STATISTICS");
            } catch (Throwable ignored) {}
        }
        if (null != statistics) {
            // Registration runs before commit, and both build from the same getTaskCosts keys plus
            // allCost, so the committed measure names match the registered ones.
            registerMeasures(launchInfo);
            commitMeasures(launchInfo, tasksDetail);
        }
    }

    private void registerMeasures(LaunchTaskInfo launchInfo) {
        Map<String, Long> tasks = launchInfo.getTaskCosts();
        // register dimensions:
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("tasksDetail");
        dimensionSet.addDimension("runProcess");
        dimensionSet.addDimension("result");
        dimensionSet.addDimension("errMsg");
        // register measures:
        MeasureSet measureSet = MeasureSet.create();
        for (Map.Entry<String, Long> entry : tasks.entrySet()) {
            measureSet.addMeasure(entry.getKey());
        }
        measureSet.addMeasure("allCost");
        // register stats:
        statistics.register("dt-launch", launchInfo.name, dimensionSet, measureSet);
    }

    private void commitMeasures(LaunchTaskInfo launchInfo, String tasksDetail) {
        Map<String, Long> tasks = launchInfo.getTaskCosts();
        // set dimension values:
        DimensionValueSet dimensions = DimensionValueSet.create();
        dimensions.setValue("tasksDetail", tasksDetail);
        Process process = ProcessResolver.getCurrentProcess(AppContextHolder.getInstance().getContext());
        // Falls back to the name of Process.a when the current process cannot be resolved.
        dimensions.setValue("runProcess", (null != process ? process : Process.a).getName());
        // Result is Y for a successful list and N otherwise.
        dimensions.setValue("result", (launchInfo.success ? "Y" : "N"));
        dimensions.setValue("errMsg", launchInfo.errMsg);
        // set measure values:
        MeasureValueSet measures = MeasureValueSet.create();
        for (Map.Entry<String, Long> entry : tasks.entrySet()) {
            measures.setValue(entry.getKey(), entry.getValue());
        }
        measures.setValue("allCost", launchInfo.allCost);
        // commit stats:
        statistics.commit("dt-launch", launchInfo.name, dimensions, measures);
    }

}

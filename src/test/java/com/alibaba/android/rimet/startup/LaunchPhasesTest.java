package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.ut.mini.UTAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig3;
import unnamed.LaunchPhase;
import unnamed.LaunchRegistry;
import unnamed.LaunchStatusManager;
import unnamed.LaunchTask;

/** The startup tasks that the launch registry holds, run by the application's start. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPhasesTest {

    @Test
    public void startRunsTheRegisteredTasksAndReportsCpuSupportWhenIdle() {
        LaunchRegistry registry = LaunchRegistry.getInstance();
        List<String> names = new ArrayList<>();
        for (LaunchPhase phase : new LaunchPhase[] {registry.applicationTasks, registry.baseTasks, registry.createTasks}) {
            for (LaunchTask task : phase.getTasks()) {
                names.add(task.getName());
            }
        }
        assertTrue(names.toString(), names.containsAll(java.util.Arrays.asList("CrashSafeModeGroup",
                "CpuBoostGroup", "MobanTask", "CreateCoreProject", "PreLoginGaeaInitTask", "LiveInitTask", "McsRemoteInitTask")));
        // the core project's user-tracking task gave the tracker the app key
        assertEquals(AppConfig3.getAppKey(), UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("appkey"));
        assertTrue(registry.baseTasks.lastRun.getTaskCosts().containsKey("CpuBoostGroup"));

        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        int before = statistics.getCount("commit:CpuSpeed/supportInfo");
        // the idle step is once a process: an earlier test's start in this JVM may have had it
        LaunchStatusManager.getInstance().idle.set(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, statistics.getCount("commit:CpuSpeed/supportInfo"));
    }
}

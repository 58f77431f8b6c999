/*
 * Checks two idle-phase statistics tasks, found by name among the registry's idle tasks, by
 * counting their commits through the statistics artifact. Each test rewinds the stored marker that
 * gates its commit, runs the task twice and expects exactly one new commit, which shows the second
 * run is held back. Counts are compared with a baseline taken first, since earlier runs in the
 * same JVM may already have committed.
 */
package com.alibaba.android.rimet.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.alibaba.dingtalk.startup.LaunchContext;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.LaunchRegistry;
import unnamed.LaunchTask;
import unnamed.PreferenceStore;

/** The device ABI and running-architecture statistics that the idle phase of the start commits. */
@RunWith(RobolectricTestRunner.class)
public class CpuAbiStatisticsTest {

    @Test
    public void abiStatisticIsCommittedAtMostOnceADay() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchTask task = null;
        for (LaunchTask t : LaunchRegistry.getInstance().idleTasks.getTasks()) {
            if ("CpuAbiStatics".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        // A last time of 0 makes the next run due whatever the clock says.
        PreferenceStore.putLong(null, "cpu_abi_last_statistic_time", 0L);
        int before = statistics.getCount("commit:launch/CpuAbiStatics");

        task.run(new LaunchContext(app));
        // The second run follows at once, well inside a day, so it adds nothing.
        task.run(new LaunchContext(app));
        assertEquals(before + 1, statistics.getCount("commit:launch/CpuAbiStatics"));

        // 86400001 ms is one millisecond past a day (86400000 ms), so the stored time is just old
        // enough to let the third run commit again.
        PreferenceStore.putLong(null, "cpu_abi_last_statistic_time", System.currentTimeMillis() - 86400001L);
        task.run(new LaunchContext(app));
        assertEquals(before + 2, statistics.getCount("commit:launch/CpuAbiStatics"));
    }

    @Test
    public void architectureStatisticIsCommittedOncePerInstall() {
        Application app = RuntimeEnvironment.getApplication();
        LaunchTask task = null;
        for (LaunchTask t : LaunchRegistry.getInstance().idleTasks.getTasks()) {
            if ("64Statics".equals(t.getName())) {
                task = t;
            }
        }
        assertNotNull(task);
        Statistics statistics = (Statistics) Doraemon.getArtifact(Statistics.STATISTICS_ARTIFACT);
        // Setting the kept build marker to "0" makes the current install look new; the first run
        // commits, and the second, seeing the same install, adds nothing.
        PreferenceStore.putString(null, "last_fetch_build_ud", "0");
        int before = statistics.getCount("commit:run_arch/cpu");

        task.run(new LaunchContext(app));
        task.run(new LaunchContext(app));
        assertEquals(before + 1, statistics.getCount("commit:run_arch/cpu"));
    }
}

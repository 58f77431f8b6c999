/*
 * Tests the memory statistic singleton as the start sets it up: it holds the application context,
 * records each created activity with its memory figures, and advances a period counter on each
 * timed check. A second test drives the helpers that classify an out-of-memory cause from heap use
 * and open file descriptors and turn the class into a name, then reads the live process status.
 */
package com.alibaba.android.rimet.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The memory statistic as the start sets it up: activities followed, memory checked at its intervals. */
@RunWith(RobolectricTestRunner.class)
public class MemoryStatisticTest {

    @Test
    public void startedStatisticFollowsActivitiesAndChecksMemoryAtItsIntervals() {
        MemoryStatistic statistic = MemoryStatistic.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), statistic.context);
        // periodIndex counts the checks that have run, so zero means none has yet.
        assertEquals(0, statistic.periodIndex);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertEquals(FragmentActivity.class.getName(), statistic.currentActivity);
        // The newest record is the last in activityRecords, so getLast is the activity just built.
        MemoryStatisticsUtils.ActivityRecord record = statistic.activityRecords.getLast();
        assertEquals(FragmentActivity.class.getName(), record.activityName);
        assertTrue(record.memInfo.dalvikMaxMemory > 0);
        activity.finish();

        // the first check comes one minute after the start, the next one a minute later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // The minute is advanced on the main looper and the check is then drained from the
        // statistic's own handler looper; reading periodIndex without this second idle could still
        // see the old count.
        shadowOf(statistic.handler.getLooper()).idle();
        assertEquals(1, statistic.periodIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        shadowOf(statistic.handler.getLooper()).idle();
        assertEquals(2, statistic.periodIndex);
    }

    @Test
    public void oomReasonsFollowTheLimitsReached() {
        MemoryStatisticsUtils.MemInfo memInfo = new MemoryStatisticsUtils.MemInfo();
        MemoryStatisticsUtils.ProcessStatus status = new MemoryStatisticsUtils.ProcessStatus();
        memInfo.dalvikMaxMemory = 1000;
        memInfo.dalvikHeapUsed = 500;
        // With 500 of 1000 heap used and no descriptor count set, no limit is reached and the name
        // is none.
        assertEquals("none", MemoryStatisticsUtils.describeOom(MemoryStatisticsUtils.classifyOom(memInfo, status)));
        status.fdSize = 900;
        // 900 open descriptors give fd_limit while the heap stays at half.
        assertEquals("fd_limit", MemoryStatisticsUtils.describeOom(MemoryStatisticsUtils.classifyOom(memInfo, status)));
        memInfo.dalvikHeapUsed = 950;
        // At 950 of 1000 heap with the fd count still 900, the heap cause is reported, so the heap
        // limit takes precedence when both are reached.
        assertEquals("java_heap_limit", MemoryStatisticsUtils.describeOom(MemoryStatisticsUtils.classifyOom(memInfo, status)));
        // The live status must name a top descriptor reason even under Robolectric.
        assertNotNull(MemoryStatisticsUtils.getProcessStatus().topFdReason);
    }
}

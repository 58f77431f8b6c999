/*
 * Checks HolmesLogScheduler against Robolectric's clock. The start has already set startElapsedMs.
 * A trip to the background before UPLOAD_INTERVAL_MS has passed commits nothing. After the clock
 * is advanced by that interval, another trip commits log_size_point and fd_count_point once each,
 * as counted by the Statistics artifact.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The start's file-log task schedules the log checks; going to background reports the log size and fd count once the interval has passed. */
@RunWith(RobolectricTestRunner.class)
public class HolmesLogSchedulerTest {

    @Test
    public void backgroundReportsLogSizeAndFdCountOnlyAfterTheInterval() throws Exception {
        assertTrue(HolmesLogScheduler.startElapsedMs > 0);
        Statistics stat = (Statistics) Doraemon.getArtifact("STATISTICS");

        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // The 200 ms wait gives any background work the chance to commit before the zero is
        // checked.
        Thread.sleep(200);
        assertEquals(0, stat.getCount("commit:holmes/log_size_point"));

        ShadowSystemClock.advanceBy(Duration.ofMillis(HolmesLogScheduler.UPLOAD_INTERVAL_MS));
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // Polls at most 50 × 50 ms, about 2.5 s, until the two counters sum to 2; the exact counts
        // are asserted afterwards.
        for (int i = 0; i < 50 && stat.getCount("commit:holmes/fd_count_point") + stat.getCount("commit:holmes/log_size_point") < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, stat.getCount("commit:holmes/log_size_point"));
        assertEquals(1, stat.getCount("commit:holmes/fd_count_point"));
    }
}

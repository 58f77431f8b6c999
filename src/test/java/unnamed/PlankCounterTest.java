/*
 * Drives a PreparedStateCounter, and a PlankCounter built on it, with synthetic poses. It checks
 * when the preparation listener fires and how the counter tracks bad frames. The pose helper sets
 * five of eleven keypoints, so two poses differ only in hip height. badFrames reads the counter's
 * private field by reflection, so renaming that field breaks the test at run time, not at compile
 * time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlerex.pose.controller.DetectResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The AI plank: ready after ten shaky frames, a straight body counts, a body that goes down ends it. */
@RunWith(RobolectricTestRunner.class)
public class PlankCounterTest {

    /**
     * Points 1, 2, 9 and 10 all lie at y 100 with a third value of 1. The hip at index 8 takes
     * hipY, so pose(100) is a straight line and pose(200) puts the hip 100 pixels below it.
     */
    private static DetectResult pose(float hipY) {
        DetectResult result = new DetectResult();
        result.keyPoints = new float[11][];
        // Each point not set below stays all zeros, third value included.
        for (int i = 0; i < 11; i++) {
            result.keyPoints[i] = new float[]{0, 0, 0};
        }
        result.keyPoints[1] = new float[]{100, 100, 1};
        result.keyPoints[2] = new float[]{110, 100, 1};
        result.keyPoints[8] = new float[]{200, hipY, 1};
        result.keyPoints[9] = new float[]{250, 100, 1};
        result.keyPoints[10] = new float[]{300, 100, 1};
        return result;
    }

    private static int badFrames(PlankCounter counter) throws Exception {
        Field field = PlankCounter.class.getDeclaredField("badFrameCount");
        field.setAccessible(true);
        return field.getInt(counter);
    }

    @Test
    public void preparedAfterTenShakyFramesThenCountsUntilTheBodyGoesDown() throws Exception {
        PreparedStateCounter prepare = new PreparedStateCounter();
        final int[] prepared = {0};
        prepare.setListener(new BasePrepareChecker.OnPrepareListener() {
            @Override
            public void onCountPrepared() {
                prepared[0]++;
            }
        });
        DetectResult partial = new DetectResult();
        // Nine calls with an empty DetectResult each return true but leave the listener count at
        // 0. The tenth call fires it once.
        for (int i = 0; i < 9; i++) {
            assertTrue(prepare.checkPrepared(partial, 400, 300, true));
        }
        assertEquals(0, prepared[0]);
        assertTrue(prepare.checkPrepared(partial, 400, 300, true));
        assertEquals(1, prepared[0]);
        // a still, whole body is the base check passing: the run restarts
        assertFalse(prepare.checkPrepared(pose(100), 400, 300, false));
        // A null result is refused as well.
        assertFalse(prepare.checkPrepared(null, 400, 300, true));

        // The counter shares the prepare checker built above. A null result and then an empty one
        // are each refused and each add one bad frame, giving 2.
        PlankCounter counter = new PlankCounter(prepare);
        assertFalse(counter.count(false, null, 400, 300));
        assertFalse(counter.count(false, partial, 400, 300));
        assertEquals(2, badFrames(counter));
        // A straight pose counts and sets the bad-frame count back to 0.
        assertTrue(counter.count(false, pose(100), 400, 300));
        assertEquals(0, badFrames(counter));
        // A dropped hip still returns true but sets the count to 201. The straight pose that
        // follows leaves it at 201, so recovering does not clear it.
        assertTrue(counter.count(false, pose(200), 400, 300));
        assertEquals(201, badFrames(counter));
        assertTrue(counter.count(false, pose(100), 400, 300));
        assertEquals(201, badFrames(counter));
    }
}

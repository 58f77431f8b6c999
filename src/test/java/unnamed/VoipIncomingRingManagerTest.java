package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.wukong.openav.VoipRinger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The VoIP incoming ring: startRing and stopRing pair up by request id, so a stop from an earlier
 * caller leaves a newer caller's ring going.
 */
@RunWith(RobolectricTestRunner.class)
public class VoipIncomingRingManagerTest {

    private static VoipRinger ringer() throws Exception {
        Field f = VoipIncomingRingManager.class.getDeclaredField("ringer");
        f.setAccessible(true);
        return (VoipRinger) f.get(VoipIncomingRingManager.INSTANCE);
    }

    @Test
    public void stopOnlyByTheRequestThatRings() throws Exception {
        VoipIncomingRingManager.INSTANCE.startRing(1, 2, 1, true, false);
        assertTrue(ringer().isRinging());
        assertEquals(2, ringer().getSource());

        // A newer caller takes the ring over; the first one's stop is ignored.
        VoipIncomingRingManager.INSTANCE.startRing(2, 3, 0, true, false);
        VoipIncomingRingManager.INSTANCE.stopRing(1);
        assertTrue(ringer().isRinging());
        assertEquals(3, ringer().getSource());

        VoipIncomingRingManager.INSTANCE.stopRing(2);
        assertFalse(ringer().isRinging());
    }
}

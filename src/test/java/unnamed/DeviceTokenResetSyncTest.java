/*
 * Feeds notification instruct models to the sync service on topic "pns.feedback" and watches the
 * registrar's lastResetTime, which the test sets to 0 and which should change only when a reset
 * runs. Every push is acknowledged, but a reset is scheduled on the main looper, so the test moves
 * the looper clock forward to see whether and when it fires.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.android.rimet.biz.xpn.sync.NotificationInstructModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Push-service instructions on sync topic "pns.feedback" (handler registered at start) reset the push tokens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTokenResetSyncTest {

    /**
     * Builds one instruction from its version and code; in these tests "1" is the code expected to
     * reset.
     */
    private static NotificationInstructModel instruct(long version, String code) {
        NotificationInstructModel m = new NotificationInstructModel();
        m.version = version;
        m.instructCode = code;
        return m;
    }

    private static List<SyncAck> push(NotificationInstructModel... models) {
        // The sync type and the number 110000 go straight to the sync service along with the
        // models.
        return SyncService.getInstance().push(SyncType.SYNC_A, "pns.feedback", 110000, Arrays.asList(models));
    }

    @Test
    public void newestInstructOneResetsTheTokensTenSecondsLater() {
        XpnPushRegistrar registrar = XpnPushRegistrar.getInstance();
        // Cleared, so any later non-zero value can only come from a reset during this test.
        registrar.lastResetTime = 0L;

        // switch off: acknowledged, nothing reset
        List<SyncAck> acks = push(instruct(1, "1"));
        assertEquals(1, acks.size());
        assertEquals(SyncAck.State.SUCCESS, acks.get(0).getState());
        // Eleven seconds passes the delay, so a reset would already have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0L, registrar.lastResetTime);

        // Turns on the switch that allows token resets.
        PreferenceStore.putBoolean(null, "xpn_token_reset_enable_android", true);
        // the newest instruction (version 3) is not a reset
        push(instruct(3, "0"), instruct(2, "1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(0L, registrar.lastResetTime);

        // Version 5 is the newest and carries code "1", so the version decides here, not the order
        // in the list.
        push(instruct(2, "0"), instruct(5, "1"));
        // Nothing has happened after nine seconds; one more second reaches ten, and the reset
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(0L, registrar.lastResetTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(registrar.lastResetTime > 0L);
    }
}

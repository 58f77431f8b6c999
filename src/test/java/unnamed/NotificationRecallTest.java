/*
 * Pushes four recall models on sync topic "66" as one batch and checks the recall info stored per
 * uuid, without posting any notification. Type 1 clears the info stored earlier for u1, and type 2
 * stores the given text for u2. A null type for u3 stores nothing. The empty-uuid entry shares the
 * batch's single SUCCESS ack.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.rimet.notification.push.model.NotificationRecallModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Recalls of pushed notifications arrive by sync once the app has started. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRecallTest {

    private static NotificationRecallModel recall(String uuid, Integer type, String info) {
        NotificationRecallModel model = new NotificationRecallModel();
        model.uuid = uuid;
        model.recallType = type;
        model.recallInfo = info;
        return model;
    }

    @Test
    public void recallsAreAppliedAndAcknowledged() {
        NotificationRecallManager.getInstance().handleRecall("u1", "old");
        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_A, "66", 66001, Arrays.asList(
                recall("u1", 1, null), recall("u2", 2, "The message was recalled"), recall("", 2, "x"), recall("u3", null, "y")));
        assertEquals(1, acks.size());
        assertEquals(SyncAck.State.SUCCESS, acks.get(0).getState());
        assertNull(NotificationRecallManager.getInstance().getRecallInfo("u1"));
        assertEquals("The message was recalled", NotificationRecallManager.getInstance().getRecallInfo("u2"));
        assertNull(NotificationRecallManager.getInstance().getRecallInfo("u3"));

        // A too-long signal on the same topic must also be acknowledged with SUCCESS.
        assertEquals(SyncAck.State.SUCCESS, SyncService.getInstance().pushTooLong(SyncType.SYNC_A, "66").getState());
    }
}

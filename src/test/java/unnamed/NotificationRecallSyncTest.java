/*
 * Posts one notification tagged u2 and stores recall info for u1, then pushes a batch of three
 * recall models on topic "66". The whole list must yield a single SUCCESS ack. Type 1 for u1 must
 * remove its stored info, and type 2 for u2 must store "withdrawn" and leave no posted
 * notifications. The entry with an empty uuid must not turn the ack into a failure.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.alibaba.android.rimet.notification.push.model.NotificationRecallModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Recalls pushed on sync topic 66 (registered at start) remove or forget recalled notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationRecallSyncTest {

    private static NotificationRecallModel model(String uuid, Integer type, String info) {
        NotificationRecallModel m = new NotificationRecallModel();
        m.uuid = uuid;
        m.recallType = type;
        m.recallInfo = info;
        return m;
    }

    @Test
    public void batchIsAckedOnceAndEachRecallApplied() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's tag is the uuid u2. The shadow's count of active notifications must
        // drop from 1 to 0 once u2's type 2 recall is applied.
        manager.notify("u2", 0, new Notification.Builder(context, "default").setContentTitle("hi").build());
        NotificationRecallManager.getInstance().handleRecall("u1", "old");

        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_A, "66", 66001, Arrays.asList(
                model("u1", 1, null), model("u2", 2, "withdrawn"), model("", 2, "x")));

        assertEquals(1, acks.size());
        assertEquals(SyncAck.State.SUCCESS, acks.get(0).getState());
        assertNull(NotificationRecallManager.getInstance().getRecallInfo("u1"));
        assertEquals("withdrawn", NotificationRecallManager.getInstance().getRecallInfo("u2"));
        assertEquals(0, shadowOf(manager).size());
    }
}

/*
 * The first test logs in, attaches the lifecycle monitor, starts an activity, pushes several dings
 * through the pop-window center, and reads the float-window manager's private showing stack by
 * reflection to see which windows are attached. The second test checks the last launch-task run,
 * then pushes to-do counts on sync topic "13" and reads the unread count. Looper time is moved
 * forward explicitly, because showing and removing windows is posted to the main looper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.ding.base.objects.ObjectDing;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.android.rimet.biz.home.widget.UnReadCountManager;
import com.alibaba.android.rimet.biz.idl.model.UndoModel;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.TokenParam;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Ding floats go through the app's float-window queue; OA to-do counts come by sync. */
@RunWith(RobolectricTestRunner.class)
public class DingFloatWindowTest {

    /**
     * Builds a ding with its id and a "content" extension, which becomes the float's text.
     */
    private static ObjectDing ding(String id, String content) {
        ObjectDing ding = new ObjectDing();
        ding.setDingId(id);
        ding.putExtension("content", content);
        return ding;
    }

    /**
     * Returns the content view of the window tagged with the ding id only if its root view is
     * attached, so a window that is queued but not shown counts as absent.
     */
    private static View shownContent(UnifyFloatWindowManager manager, String dingId) throws Exception {
        // showingStack is private, so it is read by reflection.
        java.lang.reflect.Field field = UnifyFloatWindowManager.class.getDeclaredField("showingStack");
        field.setAccessible(true);
        for (Object o : (List<?>) field.get(manager)) {
            DDUnifyFloatWindowShowObject window = (DDUnifyFloatWindowShowObject) o;
            if (dingId.equals(window.tag) && window.rootView != null && window.rootView.isAttachedToWindow()) {
                return window.contentView;
            }
        }
        return null;
    }

    @Test
    public void dingFloatShowsUnlessSilentOrOpenAndGoesWhenConfirmed() throws Exception {
        TokenParam token = new TokenParam();
        // Logs in as user id 7, which is also the id the unread count is read for later.
        token.openId = 7;
        token.accessToken = "t";
        AuthService.getInstance().init(RuntimeEnvironment.getApplication());
        AuthService.getInstance().login(token, null);
        ((com.alibaba.doraemon.lifecycle.LifecycleMonitor) com.alibaba.doraemon.Doraemon.getArtifact("LIFECYCLE"))
                .attach(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(android.app.Activity.class).setup();
        UnifyFloatWindowManager manager = UnifyFloatWindowManager.getInstance();
        UnifyPopWindowCenter center = UnifyPopWindowCenter.getInstance();

        ObjectDing oneKey = ding("11", "one key");
        oneKey.putExtension("dingType", "OneKeyDing");
        ObjectDing silent = ding("12", "silent");
        silent.putExtension("isSilent", "1");
        ObjectDing open = ding("13", "open");
        // Marks ding 13 as the one currently open, which keeps its float from showing.
        ObjectDing.setCurrentDingId("13");
        ObjectDing normal = ding("14", "meet at 3");
        // Every ding is shown with time 100; along with the one-key, silent and open ones, the
        // ding with id "x" is expected to get no window.
        for (ObjectDing d : Arrays.asList(oneKey, silent, open, normal, ding("x", "bad id"))) {
            center.showPopWindow(d, 100L);
        }
        // an older push of a ding already seen is not shown
        ObjectDing older = ding("14", "older");
        // The same id 14 arrives with time 50, earlier than the 100 already shown, so it is
        // dropped and the text stays "meet at 3".
        center.showPopWindow(older, 50L);
        // 1600 ms gives the queued windows time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        for (String id : new String[]{"11", "12", "13", "x"}) {
            assertNull(id, shownContent(manager, id));
        }
        View shown = shownContent(manager, "14");
        assertEquals("meet at 3", ((TextView) shown).getText().toString());

        // Confirming the ding removes its float once the looper runs the queued work.
        normal.setConfirmationStatus(ObjectDing.ConfirmationStatus.Confirmed);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shownContent(manager, "14"));
        // Clears the static current id and all windows so other tests start clean.
        ObjectDing.setCurrentDingId(null);
        manager.clearAllWindows();
    }

    @Test
    public void oaTodoCountComesByPushAndTheLaunchTaskListens() {
        // The registry records the last launch run, and its task costs include the to-do init
        // task, which shows that the task ran at launch.
        LaunchTaskInfo run = LaunchRegistry.getInstance().createTasks.lastRun;
        assertTrue(run.getTaskCosts().containsKey("OATodoInitTask"));
        UndoModel first = new UndoModel();
        first.count = 3;
        UndoModel last = new UndoModel();
        last.count = 5;
        // Two counts arrive in one push and get a single acknowledgement; the last count, 5, is
        // the one kept for user 7.
        List<SyncAck> acks = SyncService.getInstance().push(SyncType.SYNC_A, "13", 13000, Arrays.asList(first, last));
        assertEquals(1, acks.size());
        assertEquals(SyncAck.State.SUCCESS, acks.get(0).getState());
        assertEquals(5, UnReadCountManager.getInstance().getUnreadCount(7));
        // pushTooLong on the same topic is also acknowledged as a success.
        assertEquals(SyncAck.State.SUCCESS, SyncService.getInstance().pushTooLong(SyncType.SYNC_A, "13").getState());
        assertFalse(acks.isEmpty());
    }
}

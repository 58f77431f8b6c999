/*
 * Drives the portal from start to finish under Robolectric. It initialises the portal singleton
 * and sends an empty request and a filled one through one shared listener, then waits for both
 * answers. It checks that the filled entry reached the database, then drags the floating ball with
 * synthetic touch events and reads back the stored position. The listener writes into a three-slot
 * array and counts down a latch of two. The main looper is idled while waiting, because the
 * success answer arrives on the main thread. The drag part polls for the ball view before touching
 * it, since the view appears only after the entry is stored.
 */
package com.alibaba.android.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.bee.DBManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.PortalEntity;
import unnamed.PortalManager;
import unnamed.PortalRequest;
import unnamed.PortalStateManager;
import unnamed.PreferenceHelper;

/** The task island from the plugin registry: an entry is stored and the ball shows; a dragged ball snaps to an edge and keeps its place. */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {

    @Test
    public void sentEntryIsStoredAndShownAndTheDraggedBallSnapsToTheEdge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(FragmentActivity.class).setup();
        PortalInterface portal = PortalInterface.getInstance();
        assertTrue(portal instanceof PortalInterfaceImpl);
        portal.init();

        // Slot 0 holds the success value, slot 1 the error code, and slot 2 whether success ran on
        // the main looper. The latch counts one answer per request sent, so both the refusal and
        // the acceptance must arrive before it reaches zero.
        final Object[] answer = new Object[3];
        final CountDownLatch done = new CountDownLatch(2);
        ApiEventListener<Boolean> listener = new ApiEventListener<Boolean>() {
            @Override
            public void onDataReceived(Boolean data) {
                answer[0] = data;
                // Set only in onDataReceived, so slot 2 says nothing about which thread delivered
                // onException.
                answer[2] = Looper.myLooper() == Looper.getMainLooper();
                done.countDown();
            }

            @Override
            public void onException(String code, String reason) {
                answer[1] = code;
                done.countDown();
            }
        };
        // A request with no id or type; the assertions expect it to end in onException with code
        // "-1".
        portal.sendPortalData(new PortalRequest(), listener);
        PortalRequest request = new PortalRequest();
        request.id = "conf-1";
        request.type = "conf";
        request.title = "Weekly meeting";
        portal.sendPortalData(request, listener);
        // Each pass runs the queued main-looper tasks, then waits up to 100 ms. Fifty passes bound
        // the wait near five seconds, and the loop stops early once both answers are in.
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Boolean.TRUE, answer[0]);
        // success is answered on the main thread, as the errors are
        assertEquals(Boolean.TRUE, answer[2]);
        assertEquals("-1", answer[1]);
        // Looks the entry up by the same type and id the request carried. Exactly one row means
        // the store neither dropped nor duplicated it.
        Cursor rows = DBManager.getInstance().query(PortalManager.getInstance().dataSource.getDatabaseName(),
                PortalEntity.class, PortalEntity.TABLE_NAME, null, "type=? AND id=?", new String[]{"conf", "conf-1"}, null, null);
        assertEquals(1, rows.getCount());
        rows.close();

        PortalFloatView floatView = PortalStateManager.getInstance().getFloatView(app);
        View ball = null;
        // The ball view is not there right away. This polls up to 250 times, sleeping 20 ms and
        // idling the looper each time (about five seconds), until ballView exists and has a view.
        for (int i = 0; i < 250 && ball == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            ball = floatView.ballView == null ? null : floatView.ballView.getView();
        }
        assertTrue(ball != null);
        long now = SystemClock.uptimeMillis();
        // Down at (500,500), move to (100,700), up at the same point within 300 ms: a drag toward
        // the left. The saved "x:y" string must then begin with a zero x.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 500, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 700, 0));
        String location = PreferenceHelper.getString("portal_float_window_location");
        assertTrue(location, location.startsWith("0:"));

        // a ball released above the top slides back onto the screen, where its place is kept
        now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 700, 0));
        // The move goes far above the screen (y = -5000). After the up, two seconds of looper time
        // let the slide back run, and the saved string and the layout y must both end at 0.
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, -5000, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, -5000, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0:0", PreferenceHelper.getString("portal_float_window_location"));
        assertEquals(0, floatView.ballLayoutParams.y);
    }
}

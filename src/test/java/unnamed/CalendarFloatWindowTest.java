/*
 * Checks that a calendar notification given to the float-window center shows as a window in the
 * unified float-window manager, and that its buttons take it down. The test logs in, attaches the
 * lifecycle monitor and starts an activity before any show, and advances the main looper 1600 ms
 * after each show. A reflective helper looks up an attached window by tag, which here is the
 * notification id. A recursive search finds buttons by their text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.calendar.data.idl.service.CalendarEventIService;
import com.alibaba.android.calendar.data.idl.service.InMemoryCalendarEventService;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.popup.PopupDisplayAsyncObject;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.TokenParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A pushed calendar notification shows in the app's float-window queue and its buttons close it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFloatWindowTest {

    /**
     * Reads the manager's private showingStack by reflection, so renaming that field breaks this
     * test. A window counts as shown only when its tag matches and its root view is attached.
     * Returns that window's content view, or null when none matches.
     */
    private static View shown(String tag) throws Exception {
        java.lang.reflect.Field field = UnifyFloatWindowManager.class.getDeclaredField("showingStack");
        field.setAccessible(true);
        for (Object o : (List<?>) field.get(UnifyFloatWindowManager.getInstance())) {
            DDUnifyFloatWindowShowObject window = (DDUnifyFloatWindowShowObject) o;
            if (tag.equals(window.tag) && window.rootView != null && window.rootView.isAttachedToWindow()) {
                return window.contentView;
            }
        }
        return null;
    }

    /**
     * Depth-first search returning the first Button, in child order, whose text equals the given
     * string, or null if there is none.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNewEventShowsAndItsButtonsCloseTheWindow() throws Exception {
        TokenParam token = new TokenParam();
        token.openId = 7;
        token.accessToken = "t";
        AuthService.getInstance().init(RuntimeEnvironment.getApplication());
        AuthService.getInstance().login(token, null);
        ((com.alibaba.doraemon.lifecycle.LifecycleMonitor) com.alibaba.doraemon.Doraemon.getArtifact("LIFECYCLE"))
                .attach(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(android.app.Activity.class).setup();

        StringBuilder clicked = new StringBuilder();
        CalendarNotification notification = new CalendarNotification();
        notification.type = "create";
        notification.notificationId = 31;
        notification.calendarId = "42";
        notification.title = "Design review";
        notification.startTime = 1_700_000_000_000L;
        notification.endTime = 1_700_001_800_000L;
        notification.location = "Room 5";
        PopupDisplayAsyncObject.ButtonAction join = new PopupDisplayAsyncObject.ButtonAction();
        join.text = new SpannableString("Join");
        join.clickListener = v -> clicked.append("join");
        notification.buttons = Collections.singletonList(join);
        CalendarFloatWindowCenter.getInstance().show(notification);
        // The window is looked for only after 1600 ms of looper time has passed since the show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The tag searched for is notification id 31 written as a string.
        View window = shown("31");
        assertNotNull(window);
        // Child 1 of the content view holds text that includes the title.
        assertTrue(((TextView) ((ViewGroup) window).getChildAt(1)).getText().toString().contains("Design review"));

        // The notification's own button closes the window, then runs its action.
        button(window, "Join").performClick();
        // Runs the posted work before checking both that the action ran and that the window is
        // gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("join", clicked.toString());
        assertNull(shown("31"));

        // "Got it" on a change marks the event's notifications seen on the server and closes it.
        CalendarNotification changed = new CalendarNotification();
        changed.type = "update";
        changed.notificationId = 32;
        changed.calendarId = "43";
        changed.title = "Moved";
        CalendarFloatWindowCenter.getInstance().show(changed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // The header is child 0 of the content, and the button clicked is the header's child 1,
        // found by position rather than by text.
        ViewGroup header = (ViewGroup) ((ViewGroup) shown("32")).getChildAt(0);
        header.getChildAt(1).performClick();
        // The latch runs after earlier loader work, then idling the main looper runs what that
        // work posted, all before the server is read.
        CountDownLatch done = new CountDownLatch(1);
        CalendarDataLoader.getInstance().executor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        InMemoryCalendarEventService server = (InMemoryCalendarEventService) ServiceLocator.getService(CalendarEventIService.class);
        // The acknowledgement is recorded under calendarId 43, not under notification id 32.
        assertEquals(Collections.singletonList("43"), server.getAcknowledged());
        assertNull(shown("32"));
        // Clears the manager singleton's windows so none remain after the test.
        UnifyFloatWindowManager.getInstance().clearAllWindows();
    }
}

/*
 * Adds an anchor button to an activity's content view, opens a ReminderSnoozeMenu for task-7
 * through SnoozeClickListener and picks its second item. It then reads the InMemoryTaskService
 * that ServiceLocator returns for IDLTaskService. From it the test checks the snooze end stored
 * for the task and that the task was reported as disappeared.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alibaba.android.ding.task.service.IDLTaskService;
import com.alibaba.android.ding.task.service.InMemoryTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A task reminder's snooze menu: a pick snoozes it on the task server, then tells it the reminder went away. */
@RunWith(RobolectricTestRunner.class)
public class ReminderSnoozeMenuTest {

    @Test
    public void pickSnoozesThenReportsDisappear() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button anchor = new Button(activity);
        // The button is put into the content view so it is attached when the menu uses it as its
        // anchor.
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(anchor);
        TaskNotificationInfo info = new TaskNotificationInfo();
        info.bizId = "task-7";
        info.sourceKey = "reminder";
        ReminderSnoozeMenu menu = new ReminderSnoozeMenu(info);

        // The popup shows only after the main looper idles, and its list holds three choices.
        new SnoozeClickListener(menu).onClick(anchor);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.popupWindow.isShowing());
        assertEquals(3, menu.popupWindow.getListView().getAdapter().getCount());

        // Taken before the pick so the snooze end can be bounded from both sides.
        long before = System.currentTimeMillis();
        // Item 1 snoozes for 120 minutes. The stored end must lie between before + 7,200,000 ms
        // and now + 7,200,000 ms.
        menu.popupWindow.performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();

        // The pick closes the menu once the looper has run.
        assertFalse(menu.popupWindow.isShowing());
        InMemoryTaskService server = (InMemoryTaskService) ServiceLocator.getService(IDLTaskService.class);
        long until = server.snoozedUntil.get("task-7");
        assertTrue(until >= before + 120 * 60000L && until <= System.currentTimeMillis() + 120 * 60000L);
        assertTrue(server.disappeared.contains("task-7"));
    }
}

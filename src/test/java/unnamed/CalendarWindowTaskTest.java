package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The calendar's floating-window tasks as the unified window manager asks them: each push shows once. */
@RunWith(RobolectricTestRunner.class)
public class CalendarWindowTaskTest {

    @Test
    public void theSamePushShowsOnce() {
        CalendarNotification created = notification("create");
        assertTrue(new NewCalendarWindowTask(created, new DDUnifyFloatWindowShowObject()).shouldRealShow());
        assertFalse(new NewCalendarWindowTask(notification("create"), new DDUnifyFloatWindowShowObject()).shouldRealShow());
        // A change to the same event is a push of its own.
        assertTrue(new ModifyCalendarWindowTask(notification("update"), new DDUnifyFloatWindowShowObject()).shouldRealShow());
        assertFalse(new CancelCalendarWindowTask(notification("update"), new DDUnifyFloatWindowShowObject()).shouldRealShow());
    }

    private static CalendarNotification notification(String type) {
        CalendarNotification notification = new CalendarNotification();
        notification.type = type;
        notification.calendarId = "42";
        notification.instanceId = 7;
        notification.startTime = 1_700_000_000_000L;
        return notification;
    }
}

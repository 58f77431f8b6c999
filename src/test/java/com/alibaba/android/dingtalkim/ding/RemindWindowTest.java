/*
 * Drives the task reminder dispatcher under Robolectric. A reminder is shown over an activity as a
 * popup window once the main looper has been advanced past its delay. The tests check that a user
 * cancel or a remote cancel removes it, that it is held back while no activity is in front, and
 * that its detail button opens the reminder's action URL. Each test grants overlay permission
 * first, because the window is drawn over the screen. Every reminder built by task shares one biz
 * id, so tests change bizId when they need a separate reminder.
 */
package com.alibaba.android.dingtalkim.ding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.R;
import unnamed.RemoteCancelInfo;
import unnamed.TaskNotificationInfo;
import unnamed.TaskNotificationWindowDispatcher;

/** Task reminders as float windows over the screen in front, keyed by the task. */
@RunWith(RobolectricTestRunner.class)
public class RemindWindowTest {

    /**
     * Builds a reminder for "task-1" with the given version. The remote cancel below carries
     * version 2 to match the second reminder that is shown.
     */
    private static TaskNotificationInfo task(long version) {
        TaskNotificationInfo info = new TaskNotificationInfo();
        info.bizId = "task-1";
        info.sourceKey = "reminder";
        info.subtitle = "Send the report";
        info.version = version;
        return info;
    }

    private static PopupWindow showAndWait(Activity activity, TaskNotificationInfo info) {
        TaskNotificationWindowDispatcher.getManager().showNotificationWindow(activity, info);
        // Idles two seconds of virtual time so the reminder's delay passes. The latest popup is
        // then whatever the dispatcher showed, or null when it showed nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aReminderShowsAfterItsDelayAndEitherCancelRemovesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PopupWindow window = showAndWait(activity, task(1));
        assertTrue(window.isShowing());
        // The user cancel is given a freshly built info rather than the shown instance, so the
        // window is matched by the info's fields.
        TaskNotificationWindowDispatcher.getManager().cancelNotificationWindowByUser(task(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());

        window = showAndWait(activity, task(2));
        assertTrue(window.isShowing());
        RemoteCancelInfo remote = new RemoteCancelInfo();
        remote.bizId = "task-1";
        remote.version = 2;
        TaskNotificationWindowDispatcher.getManager().cancelNotificationWindowByRemoteUser(remote);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());
    }

    @Test
    public void aReminderDueWithNoScreenInFrontShowsWhenOneComesToFront() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Pausing and stopping leaves no activity in front, so the reminder cannot show yet and
        // the latest popup is null.
        controller.pause().stop();
        TaskNotificationInfo info = task(1);
        info.bizId = "task-3";
        assertNull(showAndWait(controller.get(), info));

        // Bringing the activity back to the front releases the held reminder, with no further
        // looper idling.
        controller.restart().resume();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void viewDetailOpensTheTaskPageWhenNoScreenIsInFront() {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        TaskNotificationInfo info = task(1);
        info.bizId = "task-2";
        info.actionUrl = "dingtalk://dingtalkclient/page/task?id=task-2";
        PopupWindow window = showAndWait(controller.get(), info);
        // The activity goes to the background only after the window is up, so the click below
        // takes the path for no screen in front.
        controller.pause().stop();

        ArrayList<View> buttons = new ArrayList<>();
        String detail = RuntimeEnvironment.getApplication().getString(R.string.dt_view_detail);
        window.getContentView().findViewsWithText(buttons, detail, View.FIND_VIEWS_WITH_TEXT);
        // The detail button is found by its visible label text and clicked; index 0 is taken, as
        // the label is expected on one view.
        buttons.get(0).performClick();

        // The detail click starts an activity whose data is the reminder's action URL, parsed the
        // same way for comparison.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse(info.actionUrl), opened.getData());
        // back in front, as the later tests expect the app
        controller.restart().resume();
    }
}

/*
 * Checks phone-calendar reminders end to end. A fake calendar content provider gives three events
 * and their reminder minutes. Starting the system-event reminder schedules one alarm, for the
 * earliest reminder. Calling the alarm receiver with that alarm's saved intent shows a floating
 * window for the event, tells the calendar float-window listeners, and schedules the next alarm.
 * Windows are found by reading UnifyFloatWindowManager's private showing stack, and the test
 * clears the windows and its listener at the end.
 */
package com.alibaba.android.calendar.system.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.calendar.base.interfaces.CalendarInterface;
import com.alibaba.android.dingtalkbase.unifyfloatwindow.DDUnifyFloatWindowShowObject;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.TokenParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import unnamed.UnifyFloatWindowManager;

/** The phone calendar's reminders: the next one's alarm is set, and when it rings its window shows. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventReminderTest {
    /**
     * Taken once, when the class loads. Event times and the alarm check are offsets from it, so
     * time that passes during the test must stay within the alarm check's tolerance.
     */
    static final long NOW = System.currentTimeMillis();

    /** The phone calendar: events 5 and 6 have reminders, 7 has none. */
    public static final class PhoneCalendar extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.toString().contains("reminders")) {
                if ("5".equals(args[0])) {
                    cursor.addRow(new Object[]{10});
                } else if ("6".equals(args[0])) {
                    cursor.addRow(new Object[]{15});
                }
                return cursor;
            }
            // Rows follow the projection the caller passes. Dentist starts 20 minutes from NOW and
            // ends at 80; Gym runs from 120 to 180 minutes.
            cursor.addRow(new Object[]{5L, 1L, "Dentist", "", "Main St", NOW + 20 * 60_000L, NOW + 80 * 60_000L, 0});
            cursor.addRow(new Object[]{6L, 1L, "Gym", "", "", NOW + 120 * 60_000L, NOW + 180 * 60_000L, 0});
            cursor.addRow(new Object[]{7L, 1L, "No reminder", "", "", NOW + 30 * 60_000L, NOW + 40 * 60_000L, 0});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Reads the private showingStack and returns the content view of the first window that has the
     * tag and whose root view is attached. Returns null if none qualifies.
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

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theNextReminderRingsAndShowsItsEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A login with open id 7 and a token is done before the reminder starts.
        TokenParam token = new TokenParam();
        token.openId = 7;
        token.accessToken = "t";
        AuthService.getInstance().init(app);
        AuthService.getInstance().login(token, null);
        shadowOf(app).grantPermissions("android.permission.READ_CALENDAR");
        // Serves the fake provider under CalendarContract's authority, so calendar queries reach
        // PhoneCalendar.
        Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
        ((com.alibaba.doraemon.lifecycle.LifecycleMonitor) com.alibaba.doraemon.Doraemon.getArtifact("LIFECYCLE")).attach(app);
        // A plain activity is set up after the lifecycle monitor is attached, so the monitor sees
        // an activity.
        Robolectric.buildActivity(android.app.Activity.class).setup();

        CalendarInterface.getInstance().startSystemEventReminder();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Event 5's reminder comes first: 10 minutes before its start, 20 minutes from now.
        assertEquals(NOW + 10 * 60_000L, alarm.triggerAtTime, 5_000L);
        Intent ring = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(5L, ring.getLongExtra(SystemEventAlarmReceiver.EXTRA_EVENT_ID, 0));

        // It rings: event 5's window shows (the calendar windows' listeners hear it), and the next alarm is set.
        List<String> heard = new java.util.ArrayList<>();
        com.alibaba.android.calendar.popup.OnCalendarFloatWindowChangeListener ear = (key, shown) -> heard.add(key + "=" + shown);
        unnamed.CalendarFloatWindowManager.Companion.getInstance().listeners.add(ear);
        // Clearing the alarms means the next-alarm check below can only pass if ringing schedules
        // a new one.
        alarms.getScheduledAlarms().clear();
        new SystemEventAlarmReceiver().onReceive(app, ring);
        // Moves the main looper 1.6 s so the posted window display runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        View window = shown("system_event_5");
        assertNotNull(window);
        assertTrue(hasText(window, "Dentist"));
        // The listener hears exactly one change, event 5 shown, and nothing else.
        assertEquals(java.util.Collections.singletonList("5=true"), heard);
        assertNotNull(alarms.getNextScheduledAlarm());
        // Closes the windows and removes the listener, since both managers are singletons shared
        // with other tests.
        UnifyFloatWindowManager.getInstance().clearAllWindows();
        unnamed.CalendarFloatWindowManager.Companion.getInstance().listeners.remove(ear);
    }
}

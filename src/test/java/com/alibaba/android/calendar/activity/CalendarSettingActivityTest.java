/*
 * Drives the calendar settings screen through Robolectric. Each test seeds or toggles settings,
 * presses back, and then reads the result from CalendarFeatureSwitch or from a freshly built
 * screen. Toggles change only the screen until back is pressed: onBackPressed saves the values,
 * and the main looper must be idled before the saved state is checked. A cloud push through
 * CloudSettingMemCache is the exception, since it moves its toggle immediately. A schedule-change
 * listener counts how many times a save triggers a re-sync.
 */
package com.alibaba.android.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.calendar.base.interfaces.CalendarInterface;
import com.alibaba.android.dingtalkbase.tools.CloudSettingMemCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CalendarFeatureSwitch;
import unnamed.R;

/** The calendar settings screen: shows the saved settings, follows cloud pushes and saves on back. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSettingActivityTest {

    @Test
    public void showsPushesAndSavesOnBack() {
        // The grant and the stored duration and cross-day values are set before the activity is
        // built, so the screen reads them when it is created.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR");
        app.getSharedPreferences("calendar_feature_switch", Context.MODE_PRIVATE).edit()
                .putLong("c_setting_default_duration", 90).putBoolean("c_setting_cross_day", false).commit();
        // A one-element array, so the lambda can increment a count that the test reads later.
        int[] refreshes = {0};
        CalendarInterface.getInstance().addLatestScheduleChangeListener(item -> refreshes[0]++);

        ActivityController<CalendarSettingActivity> controller = Robolectric.buildActivity(CalendarSettingActivity.class,
                new Intent(app, CalendarSettingActivity.class)).setup();
        CalendarSettingActivity activity = controller.get();
        // A default duration of 90 minutes shows in whole hours.
        assertEquals("1 h", ((TextView) activity.findViewById(R.id.setting_event_default_duration)
                .findViewById(R.id.uidic_forms_item_tip_text)).getText().toString());

        // A cloud push of a setting turns its toggle at once.
        ToggleButton lunar = activity.findViewById(R.id.setting_show_lunar_calendar).findViewById(R.id.uidic_forms_item_toggle);
        assertFalse(lunar.isChecked());
        // Pushing "1" for the lunar key into the memory cache is enough to check the toggle, with
        // no looper idle in between.
        CloudSettingMemCache.getInstance().put("calendar_function", "c_setting_show_lunar_calendar", "1", null);
        assertTrue(lunar.isChecked());

        // Turning the phone events on is saved on back, and the events are synced again.
        ToggleButton system = activity.findViewById(R.id.setting_system_event).findViewById(R.id.uidic_forms_item_toggle);
        assertFalse(system.isChecked());
        system.performClick();
        // Clicking the toggle alone triggers no re-sync; that only happens once back saves the
        // change.
        assertEquals(0, refreshes[0]);
        activity.onBackPressed();
        // The save and the listener call are posted to the main looper; without this idle, the
        // three checks that follow would see the old state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CalendarFeatureSwitch.isSystemEventEnabled());
        assertTrue(CalendarFeatureSwitch.isShowLunarEnabled());
        assertEquals(1, refreshes[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneEventsTurnedOnStayOnAfterASubPageAndAreSavedOnBack() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_CALENDAR");
        ActivityController<CalendarSettingActivity> controller = Robolectric.buildActivity(CalendarSettingActivity.class,
                new Intent(app, CalendarSettingActivity.class)).setup();
        CalendarSettingActivity activity = controller.get();
        ToggleButton system = activity.findViewById(R.id.setting_system_event).findViewById(R.id.uidic_forms_item_toggle);
        assertFalse(system.isChecked());
        system.performClick();
        // The week start day page opens and the user comes back.
        activity.findViewById(R.id.setting_calendar_one_week_start_day).performClick();
        // Runs the pause-to-resume cycle that the week-start sub page causes. The check after it
        // shows that the unsaved toggle is not reloaded from storage on return.
        controller.pause().stop().restart().start().resume();
        assertTrue(system.isChecked());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(CalendarFeatureSwitch.isSystemEventEnabled());
    }

    @Test
    public void theAttendanceReminderTurnedOffIsStillOffWhenTheScreenOpensAgain() {
        Context app = RuntimeEnvironment.getApplication();
        CalendarSettingActivity first = Robolectric.buildActivity(CalendarSettingActivity.class,
                new Intent(app, CalendarSettingActivity.class)).setup().get();
        ToggleButton attendance = first.findViewById(R.id.setting_attendance_reminder).findViewById(R.id.uidic_forms_item_toggle);
        // The attendance reminder starts on, so one click turns it off.
        assertTrue(attendance.isChecked());
        attendance.performClick();
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // A second, separate activity reads only what the first one saved on back.
        CalendarSettingActivity again = Robolectric.buildActivity(CalendarSettingActivity.class,
                new Intent(app, CalendarSettingActivity.class)).setup().get();
        assertFalse(((ToggleButton) again.findViewById(R.id.setting_attendance_reminder)
                .findViewById(R.id.uidic_forms_item_toggle)).isChecked());
    }

    @Test
    public void crossDayTurnedOffIsSavedOnBack() {
        Context app = RuntimeEnvironment.getApplication();
        CalendarSettingActivity activity = Robolectric.buildActivity(CalendarSettingActivity.class,
                new Intent(app, CalendarSettingActivity.class)).setup().get();
        ToggleButton crossDay = activity.findViewById(R.id.setting_cross_day).findViewById(R.id.uidic_forms_item_toggle);
        // Cross-day starts checked here. The other test stores false for it before building its
        // screen.
        assertTrue(crossDay.isChecked());
        crossDay.performClick();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CalendarFeatureSwitch.isCrossDayEnabled());
    }

    @Test
    public void theMailCalendarTurnedOnIsStillOnWhenTheScreenOpensAgain() {
        Context app = RuntimeEnvironment.getApplication();
        CalendarSettingActivity first = Robolectric.buildActivity(CalendarSettingActivity.class,
                new Intent(app, CalendarSettingActivity.class)).setup().get();
        ToggleButton mail = first.findViewById(R.id.setting_alimei).findViewById(R.id.uidic_forms_item_toggle);
        assertFalse(mail.isChecked());
        mail.performClick();
        first.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        CalendarSettingActivity again = Robolectric.buildActivity(CalendarSettingActivity.class,
                new Intent(app, CalendarSettingActivity.class)).setup().get();
        assertTrue(((ToggleButton) again.findViewById(R.id.setting_alimei).findViewById(R.id.uidic_forms_item_toggle)).isChecked());
        // Turning the mail calendar on also shows its share row once the screen is reopened.
        assertEquals(View.VISIBLE, again.findViewById(R.id.setting_alimei_share).getVisibility());
    }
}

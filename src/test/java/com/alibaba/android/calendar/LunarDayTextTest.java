/*
 * Opens the schedule page the way a user does from the Messages tab, then turns on the
 * lunar-calendar preference. It then asks the shared date-text provider for five dates. Together,
 * the expected strings show the order the provider follows: a festival wins over a solar term, and
 * a solar term wins over the lunar day.
 */
package com.alibaba.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.calendar.activity.ScheduleListActivity;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.dingtalkim.session.SessionFragmentImplV4;
import com.alibaba.android.rimet.R;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import unnamed.AppHolder;
import unnamed.CalendarTextProvider;

/** The calendar opened from Messages marks each day with its festival, solar term or lunar day. */
@RunWith(RobolectricTestRunner.class)
public class LunarDayTextTest {

    /**
     * Gives the provider's text for one date. clear() first zeroes every field, including the time
     * of day, so the calendar holds only midnight of the given date. The month is the zero-based
     * Calendar constant.
     */
    private static String text(CalendarTextProvider provider, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return provider.getDateText(calendar);
    }

    @Test
    public void daysShowTheirFestivalSolarTermOrLunarDay() {
        // Logs in as user 7, then walks the real path to the calendar: the last home tab, the
        // Messages fragment, and its kit bar.
        ImTestSupport.login(7);
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SessionFragmentImplV4 messages = (SessionFragmentImplV4) home.getSupportFragmentManager().findFragmentByTag("home_session_tabApp");
        ViewGroup kitBar = (ViewGroup) ((ViewGroup) messages.getView()).getChildAt(0);
        String calendarTitle = home.getString(R.string.dt_common_calendar);
        for (int i = 0; i < kitBar.getChildCount(); i++) {
            // Each kit-bar child is cast to TextView and matched on the calendar's title string,
            // so a renamed entry or a non-text child would break the walk.
            if (calendarTitle.equals(((TextView) kitBar.getChildAt(i)).getText().toString())) {
                kitBar.getChildAt(i).performClick();
            }
        }
        // The kit-bar click only records a start request, so the test builds the schedule activity
        // from that same intent.
        Intent opened = shadowOf(home).getNextStartedActivity();
        Robolectric.buildActivity(ScheduleListActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The lunar switch is written after the page is set up. The date text is read afterwards
        // through the provider.
        home.getSharedPreferences("calendar_feature_switch", Context.MODE_PRIVATE).edit()
                .putBoolean("c_setting_show_lunar_calendar", true).commit();

        // The schedule page's day text: a festival first, then a solar term, then the lunar day.
        CalendarTextProvider days = AppHolder.getCalendarTextProviderInstance();
        // A festival date and a solar-term date give their names; the day after the first gives a
        // plain lunar day.
        assertEquals("春节", text(days, 2024, Calendar.FEBRUARY, 10));
        assertEquals("国庆节", text(days, 2024, Calendar.OCTOBER, 1));
        assertEquals("清明", text(days, 2024, Calendar.APRIL, 4));
        assertEquals("初二", text(days, 2024, Calendar.FEBRUARY, 11));
        assertEquals("十五", text(days, 2024, Calendar.AUGUST, 18));
    }
}

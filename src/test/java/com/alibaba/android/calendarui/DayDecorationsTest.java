package com.alibaba.android.calendarui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.calendarui.widget.base.HeaderEventEnum;
import com.alibaba.android.calendarui.widget.base.HolidayModeEnum;
import com.alibaba.android.calendarui.widget.base.WeatherRecordFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import unnamed.AppHolder;
import unnamed.DefaultHeaderProvider;
import unnamed.DefaultHolidayModeProvider;
import unnamed.LunarFestivalTextProvider;
import unnamed.WeatherProviderImpl;

/** The day decorations that the schedule page sets on AppHolder follow the user's calendar settings. */
@RunWith(RobolectricTestRunner.class)
public class DayDecorationsTest {

    @Test
    public void decorationsFollowTheUserSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AppHolder.Companion.setApplication(app);
        AppHolder.Companion.setHelper(new DefaultHeaderProvider());
        AppHolder.Companion.setCalendarTextProvider(new LunarFestivalTextProvider());
        AppHolder.Companion.setHolidayModeProvider(new DefaultHolidayModeProvider());
        AppHolder.Companion.setWeatherProvider(new WeatherProviderImpl());
        SharedPreferences prefs = app.getSharedPreferences("calendar_feature_switch", Context.MODE_PRIVATE);

        // Cross-day on (the default): the header also takes events over 24 hours.
        assertEquals(HeaderEventEnum.AllDayAndMultiDayOver24Hour, AppHolder.Companion.getHelper().getHeaderEventType());
        assertEquals("3 more", AppHolder.Companion.getHelper().getEventsCountText(3));
        prefs.edit().putBoolean("c_setting_cross_day", false).commit();
        assertEquals(HeaderEventEnum.AllDay, AppHolder.Companion.getHelper().getHeaderEventType());

        // Lunar text shows only with the user's lunar setting on.
        Calendar today = Calendar.getInstance();
        assertFalse(AppHolder.Companion.getCalendarTextProvider().isEnabled());
        assertEquals("", AppHolder.Companion.getCalendarTextProvider().getDateText(today));
        prefs.edit().putBoolean("c_setting_show_lunar_calendar", true).commit();
        assertTrue(AppHolder.Companion.getCalendarTextProvider().isEnabled());

        // A day the holiday arrangement does not name is neither rest nor work.
        assertEquals(HolidayModeEnum.NONE, AppHolder.Companion.getHolidayModeProvider().getHolidayMode(today));

        // Weather off: no icon and a tap opens nothing; on, but with no forecast for the day, still nothing.
        assertFalse(AppHolder.Companion.getWeatherProvider().isWeatherEnabled());
        prefs.edit().putBoolean("c_setting_show_weather", true).commit();
        assertTrue(AppHolder.Companion.getWeatherProvider().isWeatherEnabled());
        assertFalse(AppHolder.Companion.getWeatherProvider().hasWeatherOn(today.getTimeInMillis()));
        assertFalse(AppHolder.Companion.getWeatherProvider().hasWeatherRecord(today, WeatherRecordFrom.FROM_MONTH_LIST));
    }
}

package com.alibaba.android.calendar.fragment.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.calendar.activity.ScheduleListActivity;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.service.CalendarEventIService;
import com.alibaba.android.calendar.data.idl.service.InMemoryCalendarEventService;
import com.alibaba.android.calendar.enumeration.EnumCalendarMode;
import com.alibaba.android.ding.base.objects.DingCreateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CalendarDataLoader;
import unnamed.CalendarTimeUtils;
import unnamed.CreateIntentBuilder;
import unnamed.R;
import unnamed.ServiceLocator;

/** The calendar home opens the schedule page in the mode it is given, shows the day's events, and makes flash meetings. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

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

    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            CountDownLatch done = new CountDownLatch(1);
            CalendarDataLoader.getInstance().executor.execute(done::countDown);
            assertTrue(done.await(5, TimeUnit.SECONDS));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHomeShowsItsModeAndTodaysEventsAndMakesAFlashMeeting() throws Exception {
        long today = CalendarTimeUtils.getTodayMillis();
        CalendarEventBaseModel event = new CalendarEventBaseModel();
        event.uniqueId = "e1";
        event.subject = "Standup";
        event.startTime = today + 9 * 3_600_000L;
        event.endTime = today + 10 * 3_600_000L;
        // A calendar server of this test's own, so its event reaches no other test.
        CalendarEventIService shared = ServiceLocator.getService(CalendarEventIService.class);
        InMemoryCalendarEventService server = new InMemoryCalendarEventService();
        server.put(event);
        ServiceLocator.register(CalendarEventIService.class, server);
        try {
            checkTheHome(today);
        } finally {
            ServiceLocator.register(CalendarEventIService.class, shared);
        }
    }

    private void checkTheHome(long today) throws Exception {

        // The diurnal mode with a back button: today's timeline lists the event.
        Intent intent = new Intent().putExtra("calendar_mode", EnumCalendarMode.DIURNAL).putExtra("show_back", true);
        ScheduleListActivity activity = Robolectric.buildActivity(ScheduleListActivity.class, intent).setup().get();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.header_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calendar_day_events_pager).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.calendar_full_month_pager).getVisibility());
        assertTrue(hasText(activity.findViewById(R.id.calendar_day_events_pager), "Standup"));

        // Create, then flash meeting: the meeting runs from the day's start for the default hour.
        activity.findViewById(R.id.menu_create).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_option_menu_root).getVisibility());
        activity.findViewById(R.id.menu_create_flash_meeting).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreateIntentBuilder.ACTION_CREATE, started.getAction());
        DingCreateInfo info = (DingCreateInfo) started.getSerializableExtra(CreateIntentBuilder.EXTRA_CREATE_INFO);
        assertEquals(today, info.startTime);
        assertEquals(today + 3_600_000L, info.endTime);
        assertEquals(View.GONE, activity.findViewById(R.id.create_option_menu_root).getVisibility());

        // The full-month mode by its type name: the month grid marks today's event.
        ScheduleListActivity month = Robolectric.buildActivity(ScheduleListActivity.class,
                new Intent().putExtra("type", "full_month")).setup().get();
        settle();
        assertEquals(View.VISIBLE, month.findViewById(R.id.calendar_full_month_pager).getVisibility());
        assertEquals(View.GONE, month.findViewById(R.id.header_back).getVisibility());
        assertTrue(hasText(month.findViewById(R.id.calendar_full_month_pager), "\u2022"));
    }
}

/*
 * Drives the schedule page against an InMemoryCalendarEventService that is registered in
 * ServiceLocator for one test and restored in finally, so events do not leak into other tests.
 * Activities are built either from a plain intent (diurnal mode or the full_month type) or from
 * the intent the Messages tab starts. settle() lets the main looper and CalendarDataLoader's
 * executor take turns so that loads reach the views. The tests then read texts, day cells and
 * popups to check listing, month paging, week-bar jumps, and event and flash-meeting creation.
 */
package com.alibaba.android.calendar.fragment.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.calendar.activity.ScheduleCreateActivity;
import com.alibaba.android.calendar.activity.ScheduleListActivity;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.service.CalendarEventIService;
import com.alibaba.android.calendar.data.idl.service.InMemoryCalendarEventService;
import com.alibaba.android.calendar.enumeration.EnumCalendarMode;
import com.alibaba.android.calendar.widget.CalendarDiurnalView;
import com.alibaba.android.calendar.widget.CalendarDiurnalViewPager;
import com.alibaba.android.calendarui.widget.monthview.FullMonthCalendarDetailPopupWindowManager;
import com.alibaba.android.calendarui.widget.monthview.MonthView;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.android.dingtalkim.ImTestSupport;
import com.alibaba.android.rimet.biz.LaunchHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.CalendarDataLoader;
import unnamed.CalendarDate;
import unnamed.CalendarTimeUtils;
import unnamed.CreateIntentBuilder;
import unnamed.FullMonthDayHolder;
import unnamed.FullMonthDetailPopupWindow;
import unnamed.MainHandler;
import unnamed.R;
import unnamed.ServiceLocator;

/** The calendar home opens the schedule page in the mode it is given, shows the day's events, and creates events and flash meetings. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

    /**
     * Depth-first search for a TextView under the view whose text contains the given substring.
     * Returns at the first match.
     */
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

    /**
     * Three rounds, each moving the main looper 400 ms and then waiting up to 5 s for the loader's
     * executor to reach an empty task. Repeating lets main-thread callbacks queue loads and lets
     * those loads post results back. A final idle runs whatever the last round posted.
     */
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
        // Midnight of today, in milliseconds; every event time below is an offset from it.
        long today = CalendarTimeUtils.getTodayMillis();
        // A calendar server of this test's own, so its event reaches no other test.
        CalendarEventIService shared = ServiceLocator.getService(CalendarEventIService.class);
        InMemoryCalendarEventService server = new InMemoryCalendarEventService();
        // 9 × 3,600,000 ms puts the event at 09:00 today, and event() makes it an hour long.
        server.put(event("e1", "Standup", today + 9 * 3_600_000L));
        // An event on the 15th of next month, which the grid shows once the user pages there.
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(today);
        next.add(Calendar.MONTH, 1);
        // Adding a month first can clamp the day (for example Jan 31 becomes the last day of
        // February); setting the 15th afterwards makes the result independent of today's date.
        next.set(Calendar.DAY_OF_MONTH, 15);
        // Next month's event starts at 14:00 on the 15th.
        server.put(event("e2", "Review", next.getTimeInMillis() + 14 * 3_600_000L));
        ServiceLocator.register(CalendarEventIService.class, server);
        // The real service is put back even when a check fails, because the locator is shared by
        // all tests.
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
        // A flash meeting runs from today's midnight to 3,600,000 ms later, that is 00:00 to
        // 01:00.
        assertEquals(today + 3_600_000L, info.endTime);
        assertEquals(View.GONE, activity.findViewById(R.id.create_option_menu_root).getVisibility());

        // The full-month mode by its type name: the month view's grid shows today's event in
        // today's cell, and tapping the day opens its detail popup with the event.
        ScheduleListActivity month = Robolectric.buildActivity(ScheduleListActivity.class,
                new Intent().putExtra("type", "full_month")).setup().get();
        settle();
        View pager = month.findViewById(R.id.calendar_full_month_pager);
        // The full-month pager sits directly inside a MonthView, whose private popup manager is
        // read by reflection below.
        assertTrue(pager.getParent() instanceof MonthView);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, month.findViewById(R.id.header_back).getVisibility());
        // Waits for today's cell, on the shown page, to show the event loaded for it.
        View todayCell = awaitCell((ViewGroup) pager, "Standup");
        assertNotNull(todayCell);
        todayCell.performClick();
        Field manager = MonthView.class.getDeclaredField("detailPopupManager");
        manager.setAccessible(true);
        FullMonthDetailPopupWindow popup = ((FullMonthCalendarDetailPopupWindowManager) manager.get(pager.getParent())).popupWindow;
        assertTrue(popup.isShowing());
        // The popup's adapter holds just today's single event.
        assertEquals(1, popup.adapter.getCount());
        assertTrue(hasText(popup.adapter.getView(0, null, popup.eventList), "Standup"));
        // Back closes the popup first, and leaves the page open.
        shadowOf(Looper.getMainLooper()).idle();
        month.onBackPressed();
        assertTrue(!popup.isShowing());
        assertTrue(!month.isFinishing());

        // The user pages to next month: its events are loaded and its grid shows them.
        ViewPager monthPager = (ViewPager) pager;
        int shown = monthPager.getCurrentItem();
        monthPager.beginFakeDrag();
        // Drags left by 0.6 of the pager's width (for example 288 px for a 480 px pager), past
        // half a page, so the pager settles on the next item.
        monthPager.fakeDragBy(-monthPager.getWidth() * 0.6f);
        monthPager.endFakeDrag();
        settle();
        assertEquals(shown + 1, monthPager.getCurrentItem());
        // No frames are drawn here, so the pager's scroll is finished by hand.
        monthPager.computeScroll();
        // After the scroll, the shown page is next month's, and the Review event on the 15th must
        // appear in one of its cells.
        assertNotNull(awaitCell(monthPager, "Review"));
    }

    @Test
    public void aNewEventAndAFlashMeetingFromTheMessagesTabAreCreatedOnTheServerAndTheEventIsListed() throws Exception {
        CalendarEventIService shared = ServiceLocator.getService(CalendarEventIService.class);
        InMemoryCalendarEventService server = new InMemoryCalendarEventService();
        ServiceLocator.register(CalendarEventIService.class, server);
        try {
            // Logs in as user 8 so the Messages tab and its calendar entrance exist.
            ImTestSupport.login(8);
            ActivityController<ScheduleListActivity> schedule = Robolectric.buildActivity(ScheduleListActivity.class, calendarFromMessagesTab()).setup();
            settle();
            ScheduleListActivity activity = schedule.get();
            activity.findViewById(R.id.menu_create).performClick();
            activity.findViewById(R.id.menu_create_calendar).performClick();
            ScheduleCreateActivity page = openCreatePage(schedule);
            long today = CalendarTimeUtils.getTodayMillis();
            // The new event's default time is today from 00:00 to 01:00, shown after today's
            // formatted date.
            assertEquals(CalendarTimeUtils.formatDate(today) + " 00:00-01:00", ((TextView) page.findViewById(R.id.schedule_create_time)).getText().toString());
            // An empty title is refused; a title creates the event, and the schedule, back in front, lists it.
            page.findViewById(R.id.schedule_create_ok).performClick();
            // Saving with an empty title leaves a toast and keeps the page open.
            assertEquals(page.getString(R.string.dt_title_must_not_empty), ShadowToast.getTextOfLatestToast());
            ((TextView) page.findViewById(R.id.schedule_create_title)).setText("Design review");
            page.findViewById(R.id.schedule_create_ok).performClick();
            settle();
            assertTrue(page.isFinishing());
            // Restarting the stopped schedule brings it back to the front, where it reloads and
            // lists the new event.
            schedule.restart().start().resume();
            settle();
            assertTrue(hasText(activity.findViewById(R.id.calendar_day_events_pager), "Design review"));

            // The flash meeting's event keeps its meeting type.
            activity.findViewById(R.id.menu_create).performClick();
            activity.findViewById(R.id.menu_create_flash_meeting).performClick();
            page = openCreatePage(schedule);
            ((TextView) page.findViewById(R.id.schedule_create_title)).setText("Sync");
            page.findViewById(R.id.schedule_create_ok).performClick();
            settle();
            // Index 1 is the flash meeting, because the server stores the first created event at
            // index 0.
            assertEquals("Sync", server.getEvents().get(1).subject);
            assertEquals("1", server.getEvents().get(1).meetingType);
        } finally {
            ServiceLocator.register(CalendarEventIService.class, shared);
        }
    }

    @Test
    public void aDayTappedInTheWeekBarTurnsTheTimelineToItsEvents() throws Exception {
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(CalendarTimeUtils.getTodayMillis());
        CalendarEventIService shared = ServiceLocator.getService(CalendarEventIService.class);
        InMemoryCalendarEventService server = new InMemoryCalendarEventService();
        server.put(event("e1", "Standup", picked.getTimeInMillis() + 9 * 3_600_000L));
        // Two days after today, at midnight; the Retro event starts there at 09:00.
        picked.add(Calendar.DAY_OF_MONTH, 2);
        server.put(event("e2", "Retro", picked.getTimeInMillis() + 9 * 3_600_000L));
        ServiceLocator.register(CalendarEventIService.class, server);
        try {
            ImTestSupport.login(8);
            ScheduleListActivity activity = Robolectric.buildActivity(ScheduleListActivity.class, calendarFromMessagesTab()).setup().get();
            settle();
            CalendarDiurnalViewPager timeline = activity.findViewById(R.id.calendar_day_events_pager);
            // diurnalViews maps pager positions to day views. The test keeps today's view so it
            // can check later that the view is dropped.
            CalendarDiurnalView today = timeline.diurnalViews.get(timeline.getCurrentItem());
            assertTrue(hasText(today, "Standup"));
            // The week bar's cell two days on, on this week's page or the next.
            ViewGroup weekBar = activity.findViewById(R.id.calendar_week_pager);
            // Looks through every week page, because the target day may fall on this week's page
            // or the next. It clicks each cell whose CalendarDate tag equals the picked midnight.
            for (int i = 0; i < weekBar.getChildCount(); i++) {
                ViewGroup week = (ViewGroup) weekBar.getChildAt(i);
                for (int j = 0; j < week.getChildCount(); j++) {
                    if (((CalendarDate) week.getChildAt(j).getTag()).getTimeMillis() == picked.getTimeInMillis()) {
                        week.getChildAt(j).performClick();
                    }
                }
            }
            settle();
            assertTrue(hasText(timeline.diurnalViews.get(timeline.getCurrentItem()), "Retro"));
            // Two days on again, today's page is dropped, and so is its minute update.
            timeline.setCurrentItem(timeline.getCurrentItem() + 2, false);
            assertFalse(timeline.diurnalViews.containsValue(today));
            assertFalse(MainHandler.getInstance().hasCallbacks(today.updateRunnable));
        } finally {
            ServiceLocator.register(CalendarEventIService.class, shared);
        }
    }

    /** The calendar as the Messages tab's calendar entrance opens it. */
    private static Intent calendarFromMessagesTab() {
        // Builds the home activity, opens its last tab, and clicks the kit-bar entry whose text
        // matches the calendar title. It returns the start request that the click recorded.
        LaunchHomeActivity home = Robolectric.buildActivity(LaunchHomeActivity.class).setup().get();
        ViewGroup tabBar = home.findViewById(R.id.home_tab_bar);
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup kitBar = (ViewGroup) ((ViewGroup) home.getSupportFragmentManager().findFragmentByTag("home_session_tabApp").getView()).getChildAt(0);
        for (int i = 0; i < kitBar.getChildCount(); i++) {
            if (home.getString(R.string.dt_common_calendar).equals(((TextView) kitBar.getChildAt(i)).getText().toString())) {
                kitBar.getChildAt(i).performClick();
            }
        }
        return shadowOf(home).getNextStartedActivity();
    }

    /** The creation page the schedule started, with the schedule behind it. */
    private static ScheduleCreateActivity openCreatePage(ActivityController<ScheduleListActivity> schedule) {
        // The start request must resolve to the creation page before that page is built from it.
        Intent started = shadowOf(schedule.get()).getNextStartedActivity();
        assertEquals(ScheduleCreateActivity.class.getName(), started.resolveActivity(schedule.get().getPackageManager()).getClassName());
        // Pausing and stopping the schedule mimics it being covered by the creation page, so a
        // later restart acts like a return.
        schedule.pause().stop();
        return Robolectric.buildActivity(ScheduleCreateActivity.class, started).setup().get();
    }

    /** An hour-long event of the test's own. */
    private static CalendarEventBaseModel event(String id, String subject, long start) {
        // Sets only the id, subject and times; the end is start plus 3,600,000 ms, which is one
        // hour.
        CalendarEventBaseModel event = new CalendarEventBaseModel();
        event.uniqueId = id;
        event.subject = subject;
        event.startTime = start;
        event.endTime = start + 3_600_000L;
        return event;
    }

    /**
     * Up to 50 attempts, each sleeping 20 ms of real time and moving the main looper 250 ms. That
     * is at most one second of real wait and 12.5 s of looper time. Returns null if no cell ever
     * matches.
     */
    private static View awaitCell(ViewGroup pager, String text) throws Exception {
        View cell = null;
        for (int i = 0; i < 50 && cell == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            cell = cellWith(pager, text);
        }
        return cell;
    }

    /** The shown page's day cell whose text has the given text. */
    private static View cellWith(ViewGroup pager, String text) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            // Only the page whose left edge equals the pager's scrollX is the one on screen, so
            // cells on off-screen pages are skipped.
            for (int j = 0; page.getLeft() == pager.getScrollX() && j < page.getChildCount(); j++) {
                View cell = page.getChildAt(j);
                // A day cell is recognized by its FullMonthDayHolder tag.
                if (cell.getTag() instanceof FullMonthDayHolder && hasText(cell, text)) {
                    return cell;
                }
            }
        }
        return null;
    }
}

/*
 * Checks the today's-events widget provider. An update broadcast must load data without opening
 * anything. A click broadcast opens an activity only when its detail URL matches an event held in
 * CalendarWidgetDataHolder. The widget's create and home pending intents go first to a
 * ScheduleCreateActivity link page, which forwards on to the real target and then finishes. The
 * looper idles and an executor drain order the steps, so that background loads end before the test
 * swaps in its own events.
 */
package com.alibaba.android.calendar.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.calendar.activity.ScheduleCreateActivity;
import com.alibaba.android.calendar.activity.ScheduleListActivity;
import com.alibaba.android.calendar.appwidget.provider.TodayCalendarWidgetProvider;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.ding.base.objects.DingCreateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import unnamed.AppResources;
import unnamed.CalendarDataLoader;
import unnamed.CalendarTimeUtils;
import unnamed.CalendarWidgetDataHolder;
import unnamed.CalendarWidgetIntents;
import unnamed.CreateIntentBuilder;

/** The today's-events widget placed on the home screen: taps open only the events it holds, its create link the event creation page. */
@RunWith(RobolectricTestRunner.class)
public class TodayCalendarWidgetTest {

    @Test
    public void updatesAndOpensOnlyTheEventsItHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Registers a widget instance backed by the provider and its layout, so the update
        // broadcast has a widget to update.
        shadowOf(manager).createWidget(TodayCalendarWidgetProvider.class,
                AppResources.layout.calendar_recent_app_widget_layout);

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, TodayCalendarWidgetProvider.class));
        // the broadcast is delivered, and its load from the server ends, before the test holds its own events
        shadowOf(Looper.getMainLooper()).idle();
        // An empty task queued on the loader's executor. Waiting on it, for at most five seconds,
        // is how the test waits for work queued ahead of it; a timeout throws.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        CalendarDataLoader.getInstance().executor.execute(drained);
        drained.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        // Updating the widget must not start an activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        CalendarEventBaseModel event = new CalendarEventBaseModel();
        event.detailUrl = "dingtalk://dingtalkclient/page/calendar_detail?id=1";
        CalendarEventBaseListModel held = new CalendarEventBaseListModel();
        held.calendarEvents = Collections.singletonList(event);
        // Replaces the held list with one event, so only its detail URL counts as known.
        CalendarWidgetDataHolder.getInstance().listModel = held;

        Intent click = new Intent("dingtalk.appwidget.action.CLICK_CALENDAR_ITEM").setClass(app, TodayCalendarWidgetProvider.class);
        // A URL that is not in the held list is dropped and starts nothing.
        app.sendBroadcast(new Intent(click).putExtra("calendar_detail_url", "https://other.example/"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(click).putExtra("calendar_detail_url", event.detailUrl));
        shadowOf(Looper.getMainLooper()).idle();
        // The matching URL is started as the intent's data.
        assertEquals(event.detailUrl, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void itsCreateLinkOpensTheCreationPageForTodayAndItsHomeLinkTheCalendar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fires the create pending intent; openLink checks that it lands on the link page.
        CalendarWidgetIntents.createCreatePendingIntent().send();
        ScheduleCreateActivity link = openLink(app);
        Intent create = shadowOf(link).getNextStartedActivity();
        assertEquals(ScheduleCreateActivity.class.getName(), create.resolveActivity(app.getPackageManager()).getClassName());
        // The create info's start time equals today's midnight value from CalendarTimeUtils.
        assertEquals(CalendarTimeUtils.getTodayMillis(), ((DingCreateInfo) create.getSerializableExtra(CreateIntentBuilder.EXTRA_CREATE_INFO)).startTime);
        // The link page finishes itself after forwarding.
        assertTrue(link.isFinishing());

        CalendarWidgetIntents.createHomePendingIntent().send();
        // The home link also passes through the link page, where openLink asserts on it, before
        // ScheduleListActivity is started.
        Intent home = shadowOf(openLink(app)).getNextStartedActivity();
        assertEquals(ScheduleListActivity.class.getName(), home.resolveActivity(app.getPackageManager()).getClassName());
    }

    /** The page the widget's link resolves to, opened by it. */
    private static ScheduleCreateActivity openLink(Application app) {
        // Reads the start request that the pending intent left on the application, asserts that it
        // resolves to the link page, and sets that page up so it can forward.
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(ScheduleCreateActivity.class.getName(), link.resolveActivity(app.getPackageManager()).getClassName());
        return Robolectric.buildActivity(ScheduleCreateActivity.class, link).setup().get();
    }
}

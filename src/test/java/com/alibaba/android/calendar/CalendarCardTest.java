/*
 * Robolectric test of the calendar card presenter. It fills an in-memory OA calendar service with
 * daily items and counts the requests sent. It checks that a missing corp id sends nothing, that
 * calls within 500 ms merge into one request, and that a month already cached is answered without
 * asking again.
 */
package com.alibaba.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.lightapp.runtime.idl.InMemoryOACalendarService;
import com.alibaba.lightapp.runtime.idl.OACalendarIService;
import com.alibaba.lightapp.runtime.idl.model.OACalDailyItem;
import com.alibaba.lightapp.runtime.idl.model.OACalRequest;
import com.alibaba.lightapp.runtime.mvp.contract.CalendarWidgetContract;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import unnamed.CalendarDate;
import unnamed.CalendarWidgetPresenter;
import unnamed.ServiceLocator;

/** The workbench calendar card's month data: loaded from the OA calendar server into the card's cache. */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardTest {

    /**
     * The default zone is saved here and restored after each test, so the zone set below does not
     * leak into other tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private int updates;

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void loadsAMonthOnceAndAnswersFromTheCache() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        InMemoryOACalendarService server = (InMemoryOACalendarService) ServiceLocator.getService(OACalendarIService.class);
        Calendar day = Calendar.getInstance();
        // Calendar is lenient by default, so day values below 1 roll back into the previous month
        // and those past 31 into the next. The items therefore cover the whole grid around the
        // month that is asked for.
        for (int d = -7; d <= 45; d++) {
            day.clear();
            day.set(2027, Calendar.JANUARY, d);
            OACalDailyItem item = new OACalDailyItem();
            item.itemDate = day.getTimeInMillis();
            item.subType = 1;
            item.subEventCount = 2;
            server.put("corp-1", item);
        }
        // The card counts how many times the presenter tells it to refresh.
        CalendarWidgetContract.CalendarWidgetFragmentMVPView card = () -> updates++;
        // Only requests sent after this point are counted.
        int sent = server.getRequests().size();

        // no corpId: nothing is asked while the corp check is on
        CalendarWidgetPresenter presenter = new CalendarWidgetPresenter("", new int[]{1}, p -> { });
        presenter.getOACalendarInfo(new CalendarDate(2027, Calendar.JANUARY, 1), card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(sent, server.getRequests().size());

        // two calls within 500 ms make one request, for the grid around the last month asked
        MainModuleInterface.getInstance().putConfig("general", "calendar_disable_check_corp_id", "true");
        presenter = new CalendarWidgetPresenter("corp-1", new int[]{1}, p -> { });
        presenter.getOACalendarInfo(new CalendarDate(2026, Calendar.DECEMBER, 1), card);
        presenter.getOACalendarInfo(new CalendarDate(2027, Calendar.JANUARY, 1), card);
        // Idling the main looper for 500 ms lets the delayed load run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<OACalRequest> requests = server.getRequests();
        assertEquals(sent + 1, requests.size());
        OACalRequest request = requests.get(sent);
        // The zone is five and a half hours ahead, and the request carries 5.
        assertEquals((Integer) 5, request.timezone);
        assertEquals(1, updates);
        // A day in the middle of the month now comes from the card's cache with the item's count.
        assertNotNull(presenter.getOACalDailyItemCache().get(new CalendarDate(2027, Calendar.JANUARY, 15)));
        assertEquals(2, presenter.getOACalDailyItemCache().get(new CalendarDate(2027, Calendar.JANUARY, 15)).subEventCount);

        // the whole month is held now: asking again sends nothing
        presenter.getOACalendarInfo(new CalendarDate(2027, Calendar.JANUARY, 1), card);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(sent + 1, server.getRequests().size());
        MainModuleInterface.getInstance().putConfig("general", "calendar_disable_check_corp_id", "false");
    }
}

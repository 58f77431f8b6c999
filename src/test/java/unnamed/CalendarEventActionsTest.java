/*
 * Exercises the event-detail actions against the in-memory calendar server found through
 * ServiceLocator, and also the static date-range helpers. The action test keeps one server holding
 * two occurrences of e1. It sends a reject, then a response to an unknown event, then a delete.
 * After each call, settle waits for the data loader and the main looper before the server's
 * recorded requests and events are read. The range test needs no server and only compares
 * millisecond values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventRequestModel;
import com.alibaba.android.calendar.data.idl.service.CalendarEventIService;
import com.alibaba.android.calendar.data.idl.service.InMemoryCalendarEventService;
import com.alibaba.android.calendar.data.object.InstanceShowObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The event detail actions: delete, respond to an invitation, and the week and month ranges. */
@RunWith(RobolectricTestRunner.class)
public class CalendarEventActionsTest {

    /**
     * Shared by every listener this class makes, so it reads as a running log: "ok" per success,
     * the error code per failure.
     */
    private final StringBuilder heard = new StringBuilder();

    @Test
    public void deletesAndRejectsThroughTheCalendarServer() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "detail").commitNow();
        InMemoryCalendarEventService server = (InMemoryCalendarEventService) ServiceLocator.getService(CalendarEventIService.class);
        // Two occurrences of e1, starting at 1000 and 2000, so deleting one can be seen to leave
        // the other.
        server.put(event("e1", 1000));
        server.put(event("e1", 2000));

        // Rejecting with a 620-character reason sends its first 500 for this occurrence.
        CalendarEventParams params = new CalendarEventParams();
        params.eventId = "e1";
        // timeParam selects the occurrence starting at 2000.
        params.timeParam = 2000;
        StringBuilder reason = new StringBuilder();
        // Appends 7-character chunks until there are at least 620 characters; 89 chunks give 623,
        // which is cut to exactly 620 below.
        while (reason.length() < 620) {
            reason.append("reason ");
        }
        CalendarEventActions.acceptWithNotes(activity, params, reason.substring(0, 620), "one", listener());
        settle();
        CalendarEventRequestModel sent = last(server.getRequests());
        assertEquals(CalendarEventRequestModel.REJECT, sent.response);
        assertEquals("one", sent.scope);
        assertEquals(reason.substring(0, 500), sent.comment);
        assertEquals("ok", heard.toString());

        // A response to an event the server does not keep fails.
        params.eventId = "unknown";
        CalendarEventActions.acceptWithNotes(activity, params, "", "one", listener());
        settle();
        // The failure appends its code -1 after the earlier "ok", giving "ok-1".
        assertEquals("ok-1", heard.toString());

        // Deleting a non-repeating own event deletes this occurrence only.
        InstanceShowObject instance = new InstanceShowObject();
        instance.uniqueId = "e1";
        instance.recurrenceIdOrStartTime = 1000;
        instance.ownCalendar = true;
        CalendarEventActions.showDeleteMenu(fragment, false, new ShowEventWrapper(instance, false));
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The click only fires the delete from the dialog's list; settle then lets it reach the
        // server.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        settle();
        // Only the occurrence at 2000 remains, so the delete matched e1 at start 1000 alone.
        assertEquals(1, server.getEvents().size());
        assertEquals(2000, server.getEvents().get(0).startTime);
    }

    @Test
    public void weekAndMonthRangesFollowTheFirstDayOfWeek() {
        // Wednesday 15 November 2023; weeks start on Sunday.
        CalendarDate date = new CalendarDate(2023, Calendar.NOVEMBER, 15);
        // Stepping back three days from the Wednesday reaches Sunday the 12th.
        assertEquals(new CalendarDate(2023, Calendar.NOVEMBER, 12).getTimeMillis(), CalendarEventActions.getWeekStartMillis(date));
        // The end is exclusive: the start of the day after the week's last day.
        assertEquals(new CalendarDate(2023, Calendar.NOVEMBER, 19).getTimeMillis(), CalendarEventActions.getWeekEndMillis(date));
        // The month's grid is the six weeks from the week holding the 1st.
        assertEquals(new CalendarDate(2023, Calendar.OCTOBER, 29).getTimeMillis(), CalendarEventActions.getMonthStartMillis(date));
        // 1 November 2023 is a Wednesday, so its week starts on 29 October; 6 × 7 = 42 days later
        // is 10 December, the exclusive end.
        assertEquals(new CalendarDate(2023, Calendar.DECEMBER, 10).getTimeMillis(), CalendarEventActions.getMonthEndMillis(date));
    }

    private ApiEventListener<Void> listener() {
        return new ApiEventListener<Void>() {
            @Override
            public void onDataReceived(Void data) {
                heard.append("ok");
            }

            @Override
            public void onException(String code, String reason) {
                heard.append(code);
            }

            @Override
            public void onProgress(Void data, int progress) {
            }
        };
    }

    /**
     * Each event lasts 500 ms from its start; only the id and the times are set.
     */
    private static CalendarEventBaseModel event(String id, long start) {
        CalendarEventBaseModel event = new CalendarEventBaseModel();
        event.uniqueId = id;
        event.startTime = start;
        event.endTime = start + 500;
        return event;
    }

    private static CalendarEventRequestModel last(List<CalendarEventRequestModel> requests) {
        // The newest request is the last one; an empty list throws an index error here.
        return requests.get(requests.size() - 1);
    }

    // Waits for the data loader's thread, then runs what it posted to the main thread.
    private static void settle() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // Queues a countdown behind work already given to the loader's executor; the wait covers
        // that work only if the executor runs tasks in submission order.
        CalendarDataLoader.getInstance().executor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Then runs what the finished work posted to the main looper, where the listeners write to
        // heard.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package unnamed;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseRequestModel;
import com.alibaba.android.calendar.data.idl.service.CalendarEventIService;
import com.alibaba.wukong.Callback;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Loads calendar data from the server on its own thread. */
public final class CalendarDataLoader {
    private static final CalendarDataLoader INSTANCE = new CalendarDataLoader();

    public final Executor executor = Executors.newSingleThreadExecutor();

    public static CalendarDataLoader getInstance() {
        return INSTANCE;
    }

    /** Lists the events of a range and hands the answer to the callback. */
    public static final class ListEventBaseTask implements Runnable {
        final CalendarDataLoader loader;
        final CalendarEventBaseRequestModel request;
        final Callback<CalendarEventBaseListModel> callback;

        public ListEventBaseTask(CalendarDataLoader loader, CalendarEventBaseRequestModel request,
                Callback<CalendarEventBaseListModel> callback) {
            this.loader = loader;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            RpcServiceFactory.get(CalendarEventIService.class).listEventBase(request, callback);
        }
    }

    private static CalendarEventIService service() {
        return RpcServiceFactory.get(CalendarEventIService.class);
    }

    /** Creates the event on the server. */
    public void createEvent(final CalendarEventBaseModel event, final Callback<String> callback) {
        executor.execute(() -> service().createEvent(event, callback));
    }

    /** Sends an accept or reject of an invitation. */
    public void sendResponse(final CalendarRequestBuilder request, final Callback<Void> callback) {
        executor.execute(() -> service().respondEvent(request.build(), callback));
    }

    public void cancelInstance(final CancelCalendarRequest request, final Callback<Void> callback) {
        executor.execute(() -> service().cancelEvent(request.build(), callback));
    }

    public void deleteInstance(final DeleteCalendarRequest request, final Callback<Void> callback) {
        executor.execute(() -> service().deleteEvent(request.build(), callback));
    }

    public void deleteCalendar(final long calendarId, final Callback<Void> callback) {
        executor.execute(() -> service().deleteCalendar(calendarId, callback));
    }

    /** Asks the server to remind of an event again. */
    public void load(final PopupRequest request, final Callback<Void> callback) {
        executor.execute(() -> service().remindEvent(request.build(), callback));
    }

    /** Marks the notifications of the event's calendar as seen. */
    public void acknowledge(final String calendarId) {
        executor.execute(() -> service().acknowledgeEvent(calendarId, null));
    }

    /** Runs the task on the loader's thread. */
    public void submit(Runnable task) {
        executor.execute(task);
    }

    /** On the loader's thread: the calendar's latest-schedule listeners load their events again. */
    public static final class SyncEventsTask implements Runnable {
        final CalendarDataLoader loader;

        public SyncEventsTask(CalendarDataLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            CalendarSyncManager.getInstance().syncEvents();
        }
    }
}

// Stand-in for the calendar server and its RPC client: keeps in memory the events put into it or
// created through it (one without a subject, or ending before it starts, is refused) and the change
// requests it is sent; lists the kept events of a time range, applies deletes and
// cancels to them (one occurrence, or the whole series for other scopes) and accepts responses
// and reminder requests only to events it keeps; keeps the calendars whose notifications were seen.
package com.alibaba.android.calendar.data.idl.service;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseRequestModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventRequestModel;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InMemoryCalendarEventService implements CalendarEventIService {

    private final List<CalendarEventBaseModel> events = new ArrayList<>();
    private final List<CalendarEventRequestModel> requests = new ArrayList<>();
    private final List<String> acknowledged = new ArrayList<>();
    private int created;

    /** Adds an event (one occurrence) to the calendar. */
    public synchronized void put(CalendarEventBaseModel event) {
        events.add(event);
    }

    /** The change requests received, oldest first. */
    public synchronized List<CalendarEventRequestModel> getRequests() {
        return new ArrayList<>(requests);
    }

    public synchronized List<CalendarEventBaseModel> getEvents() {
        return new ArrayList<>(events);
    }

    @Override
    public void createEvent(CalendarEventBaseModel event, Callback<String> callback) {
        if (event.subject == null || event.subject.trim().isEmpty() || event.endTime < event.startTime) {
            callback.onException("-1", "invalid event");
            return;
        }
        synchronized (this) {
            event.uniqueId = "created-" + (++created);
            events.add(event);
        }
        callback.onSuccess(event.uniqueId);
    }

    @Override
    public void listEventBase(CalendarEventBaseRequestModel request, Callback<CalendarEventBaseListModel> callback) {
        CalendarEventBaseListModel list = new CalendarEventBaseListModel();
        list.calendarEvents = new ArrayList<>();
        synchronized (this) {
            for (CalendarEventBaseModel event : events) {
                if (event.startTime < request.endTime && event.endTime > request.startTime) {
                    list.calendarEvents.add(event);
                }
            }
        }
        callback.onSuccess(list);
    }

    @Override
    public void respondEvent(CalendarEventRequestModel request, Callback<Void> callback) {
        boolean known;
        synchronized (this) {
            requests.add(request);
            known = !matching(request).isEmpty();
        }
        answer(known, callback);
    }

    @Override
    public void remindEvent(CalendarEventRequestModel request, Callback<Void> callback) {
        respondEvent(request, callback);
    }

    @Override
    public void acknowledgeEvent(String calendarId, Callback<Void> callback) {
        synchronized (this) {
            acknowledged.add(calendarId);
        }
        answer(calendarId != null, callback);
    }

    /** The calendars whose notifications were marked seen, oldest first. */
    public synchronized List<String> getAcknowledged() {
        return new ArrayList<>(acknowledged);
    }

    @Override
    public void cancelEvent(CalendarEventRequestModel request, Callback<Void> callback) {
        remove(request, callback);
    }

    @Override
    public void deleteEvent(CalendarEventRequestModel request, Callback<Void> callback) {
        remove(request, callback);
    }

    @Override
    public void deleteCalendar(long calendarId, Callback<Void> callback) {
        boolean removed = false;
        synchronized (this) {
            for (Iterator<CalendarEventBaseModel> it = events.iterator(); it.hasNext(); ) {
                if (String.valueOf(calendarId).equals(it.next().folderId)) {
                    it.remove();
                    removed = true;
                }
            }
        }
        answer(removed, callback);
    }

    private void remove(CalendarEventRequestModel request, Callback<Void> callback) {
        List<CalendarEventBaseModel> found;
        synchronized (this) {
            requests.add(request);
            found = matching(request);
            events.removeAll(found);
        }
        answer(!found.isEmpty(), callback);
    }

    // Scope "one" names the occurrence at recurrenceIdOrStartTime; other scopes the whole series.
    private List<CalendarEventBaseModel> matching(CalendarEventRequestModel request) {
        List<CalendarEventBaseModel> found = new ArrayList<>();
        for (CalendarEventBaseModel event : events) {
            if (event.uniqueId != null && event.uniqueId.equals(request.uniqueId)
                    && (!"one".equals(request.scope) || event.startTime == request.recurrenceIdOrStartTime)) {
                found.add(event);
            }
        }
        return found;
    }

    private static void answer(boolean ok, Callback<Void> callback) {
        if (callback == null) {
            return;
        }
        if (ok) {
            callback.onSuccess(null);
        } else {
            callback.onException("-1", "event not found");
        }
    }
}

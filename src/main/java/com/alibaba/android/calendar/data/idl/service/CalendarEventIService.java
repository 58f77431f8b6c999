package com.alibaba.android.calendar.data.idl.service;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseRequestModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventRequestModel;
import com.alibaba.wukong.Callback;

/** Server calls of the calendar. */
public interface CalendarEventIService {
    /** The events of the request's range. */
    void listEventBase(CalendarEventBaseRequestModel request, Callback<CalendarEventBaseListModel> callback);

    /** Creates the event in the user's calendar; answers its unique id. */
    void createEvent(CalendarEventBaseModel event, Callback<String> callback);

    /** Accepts or rejects an invitation. */
    void respondEvent(CalendarEventRequestModel request, Callback<Void> callback);

    /** Cancels occurrences of an event the user organises. */
    void cancelEvent(CalendarEventRequestModel request, Callback<Void> callback);

    /** Deletes occurrences of an event from the user's calendar. */
    void deleteEvent(CalendarEventRequestModel request, Callback<Void> callback);

    /** Deletes a whole calendar (an unsubscribed one). */
    void deleteCalendar(long calendarId, Callback<Void> callback);

    /** Asks to be reminded of an event again: snooze a reminder or remind later, in minutes. */
    void remindEvent(CalendarEventRequestModel request, Callback<Void> callback);

    /** Marks the notifications of an event as seen by the user. */
    void acknowledgeEvent(String calendarId, Callback<Void> callback);
}

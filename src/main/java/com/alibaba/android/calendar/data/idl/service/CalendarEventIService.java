package com.alibaba.android.calendar.data.idl.service;

import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseListModel;
import com.alibaba.android.calendar.data.idl.model.CalendarEventBaseRequestModel;
import com.alibaba.wukong.Callback;

/** Server calls of the calendar. */
public interface CalendarEventIService {
    /** The events of the request's range. */
    void listEventBase(CalendarEventBaseRequestModel request, Callback<CalendarEventBaseListModel> callback);
}

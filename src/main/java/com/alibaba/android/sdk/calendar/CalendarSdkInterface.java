package com.alibaba.android.sdk.calendar;

import com.alibaba.android.calendar.data.idl.model.CalendarEventRequestModel;
import com.alibaba.wukong.Callback;

import unnamed.RpcServiceFactory;

/** The calendar SDK: event changes sent through it instead of the calendar data loader. */
public interface CalendarSdkInterface {

    static CalendarSdkInterface getInterfaceImpl() {
        return RpcServiceFactory.get(CalendarSdkInterface.class);
    }

    void cancelCalendar(CalendarEventRequestModel request, Callback<Void> callback);

    void responseCalendar(CalendarEventRequestModel request, Callback<Void> callback);

    void deleteCalendar(CalendarEventRequestModel request, Callback<Void> callback);
}

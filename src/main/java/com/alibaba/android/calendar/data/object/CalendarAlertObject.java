package com.alibaba.android.calendar.data.object;

import java.io.Serializable;

/** A reminder of a calendar event that is due: the event's id, title, end, calendar and the remind time. */
public class CalendarAlertObject implements Serializable {
    public long id;
    public String title;
    public long endTime;
    public long calendarId;
    public long remindTime;
}

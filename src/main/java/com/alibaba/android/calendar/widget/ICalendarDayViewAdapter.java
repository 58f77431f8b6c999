package com.alibaba.android.calendar.widget;

import unnamed.CalendarDate;

/** What the schedule page's day cells show of a day: how many events it has. */
public interface ICalendarDayViewAdapter {
    int getEventCount(CalendarDate date);
}

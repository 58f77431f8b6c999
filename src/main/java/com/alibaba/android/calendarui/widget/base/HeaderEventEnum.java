package com.alibaba.android.calendarui.widget.base;

/** Which events the day and week views put in their header instead of the time grid. */
public enum HeaderEventEnum {
    AllDay,
    AllDayAndMultiDay,
    AllDayAndMultiDayOver24Hour
}

package com.alibaba.android.calendar.enumeration;

/** What the schedule page's calendar layout shows: the whole month or week, or a day's timeline or list. */
public enum EnumCalendarDisplayMode {
    ALL_MONTH,
    ALL_WEEK,
    DAY_DIURNAL,
    DAY_LIST
}

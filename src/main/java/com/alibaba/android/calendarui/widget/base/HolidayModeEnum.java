package com.alibaba.android.calendarui.widget.base;

/** How a day is marked in the holiday arrangement: a rest day, a make-up work day, or neither. */
public enum HolidayModeEnum {
    NONE,
    REST,
    WORK
}

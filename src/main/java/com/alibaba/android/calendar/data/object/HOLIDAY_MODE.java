package com.alibaba.android.calendar.data.object;

/** A day's place in the official holiday arrangement. */
public enum HOLIDAY_MODE {
    NONE,
    REST,
    WORK
}

package com.alibaba.android.calendar.enumeration;

import java.util.Calendar;

/** The day a calendar week starts on; getValue() is its java.util.Calendar day of week. */
public enum EnumCalendarOneWeekStartDay {
    SUNDAY(Calendar.SUNDAY),
    MONDAY(Calendar.MONDAY),
    TUESDAY(Calendar.TUESDAY),
    WEDNESDAY(Calendar.WEDNESDAY),
    THURSDAY(Calendar.THURSDAY),
    FRIDAY(Calendar.FRIDAY),
    SATURDAY(Calendar.SATURDAY);

    private final int value;

    EnumCalendarOneWeekStartDay(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The day of a Calendar day of week; Sunday for any other value. */
    public static EnumCalendarOneWeekStartDay of(int dayOfWeek) {
        for (EnumCalendarOneWeekStartDay day : values()) {
            if (day.value == dayOfWeek) {
                return day;
            }
        }
        return SUNDAY;
    }
}

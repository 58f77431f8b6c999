package com.alibaba.android.calendar.base.interfaces;

import com.alibaba.android.calendar.enumeration.EnumCalendarDisplayMode;

/** Hears the schedule page's calendar layout change what it shows. */
public interface CalendarLayoutListener {
    void onMonthSelect(EnumCalendarDisplayMode oldMode, EnumCalendarDisplayMode newMode);
}

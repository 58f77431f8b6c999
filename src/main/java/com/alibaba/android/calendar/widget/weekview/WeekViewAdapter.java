package com.alibaba.android.calendar.widget.weekview;

import java.util.Calendar;
import java.util.List;

/** The lines the three-day view shows for a day: its events' times and subjects. */
public interface WeekViewAdapter {
    List<String> getEventLines(Calendar day);
}

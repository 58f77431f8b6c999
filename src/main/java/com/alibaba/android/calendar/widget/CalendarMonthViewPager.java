package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The schedule page's month pager (over the day list, and the full-month page). */
public class CalendarMonthViewPager extends CalendarBaseMonthViewPager {
    public CalendarMonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

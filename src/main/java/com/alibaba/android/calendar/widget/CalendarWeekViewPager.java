package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The schedule page's week pager, shown over the day when the month is folded. */
public class CalendarWeekViewPager extends CalendarBaseWeekViewPager {
    public CalendarWeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

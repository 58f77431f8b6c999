/*
 * Reuses the base day pager with one-week pages, counting positions in weeks from the week that
 * holds the anchor, so CENTER is the anchor's week.
 */
package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

import unnamed.CalendarDate;

/** The day grid a week a page. */
public class CalendarBaseWeekViewPager extends CalendarBaseMonthViewPager {
    public CalendarBaseWeekViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    int weeksPerPage() {
        return 1;
    }

    /**
     * Steps back to the week's first day: a Wednesday (4) with a Sunday (1) start goes back (4 - 1
     * + 7) % 7 = 3 days, and a Sunday with a Monday (2) start goes back 6.
     */
    private Calendar weekStart(CalendarDate date) {
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(date.year, date.month, date.day);
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - weekStartDay + 7) % 7));
        return day;
    }

    @Override
    Calendar pageStart(int position) {
        Calendar start = weekStart(anchor);
        start.add(Calendar.DAY_OF_MONTH, (position - CENTER) * 7);
        return start;
    }

    @Override
    protected int pageOf(CalendarDate date) {
        // Rounding absorbs a daylight-saving hour, so a span of whole weeks never comes out one
        // short.
        long weeks = Math.round((weekStart(date).getTimeInMillis() - weekStart(anchor).getTimeInMillis()) / (7 * 86_400_000d));
        return CENTER + (int) weeks;
    }

    /**
     * Turns to the day's week with animation.
     */
    public void setSelectedDate(CalendarDate date, boolean notify) {
        setSelectedDate(date, notify, true);
    }
}

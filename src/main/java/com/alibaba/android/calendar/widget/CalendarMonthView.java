package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CalendarDate;

/**
 * One page of the schedule's month or week pager: a cell per day (six weeks, or one), each with
 * its day number and a dot when the day has events; the selected day is marked.
 */
public class CalendarMonthView extends GridLayout {
    final List<CalendarDate> days = new ArrayList<>();
    final List<TextView> cells = new ArrayList<>();

    public CalendarMonthView(Context context, List<CalendarDate> days) {
        super(context);
        setColumnCount(7);
        this.days.addAll(days);
        for (final CalendarDate day : days) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTag(day);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            params.width = 0;
            addView(cell, params);
            cells.add(cell);
        }
    }

    /** Day numbers, a dot for days with events, brackets around the selected one. */
    void bind(ICalendarDayViewAdapter adapter, CalendarDate selected) {
        for (TextView cell : cells) {
            CalendarDate day = (CalendarDate) cell.getTag();
            String text = String.valueOf(day.day);
            if (adapter != null && adapter.getEventCount(day) > 0) {
                text += "\u2022";
            }
            boolean isSelected = selected != null && selected.getTimeMillis() == day.getTimeMillis();
            cell.setText(isSelected ? "[" + text + "]" : text);
        }
    }

    /** A touch that turned into a swipe leaves no day drawn as pressed. */
    public void clearPressedState() {
        for (View cell : cells) {
            cell.setPressed(false);
        }
    }

    /** The days of the grid: from the week start on or before the given day, weeks * 7 of them. */
    static List<CalendarDate> grid(Calendar first, int weekStartDay, int weeks) {
        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - weekStartDay + 7) % 7));
        List<CalendarDate> days = new ArrayList<>();
        for (int i = 0; i < weeks * 7; i++) {
            days.add(CalendarDate.fromCalendar(day));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}

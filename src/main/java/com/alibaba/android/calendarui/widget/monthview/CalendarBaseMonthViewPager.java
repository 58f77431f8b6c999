/*
 * Pager of 1201 month pages, where page 600 is the month of the date given to showMonths.
 * createMonthView builds each page by moving firstMonth by (position - 600) months and filling a
 * 42-day grid from gridDays. monthViews holds only the pages the adapter has instantiated and not
 * yet destroyed, so refresh touches only those. A day selected in a page updates selectedDate,
 * tells the outside listener, then redraws the current page. reset and setSelectedDate turn a
 * CalendarDate into a Calendar through its millis.
 */
package com.alibaba.android.calendarui.widget.monthview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay;
import com.alibaba.android.calendar.widget.CalendarMonthViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.ICalendarDayViewAdapter;
import unnamed.MonthEventsBase;
import unnamed.MonthViewState;

/**
 * Pages through months, one CalendarMonthView a page, around the month it was set up with; keeps
 * the current page and the selected date. It is the schedule page's full-month pager: the page's
 * calls (its adapter, reset, selection, refresh, taps) reach these months, and an adapter that is
 * a MonthEventsBase goes on to the hosting MonthView.
 */
public class CalendarBaseMonthViewPager extends CalendarMonthViewPager {
    /**
     * Which loaded pages refresh binds again.
     */
    public enum REFRESH_MODE {
        CURRENT_PAGE,
        ALL_PAGES
    }

    /** Months reachable either way from the first month shown. */
    static final int MONTHS_AROUND = 600;

    /**
     * Starts on the middle page, the one showMonths opens on.
     */
    int currentPage = MONTHS_AROUND;
    /**
     * Keyed by pager position; entries are added in instantiateItem and removed in destroyItem.
     */
    final SparseArray<CalendarMonthView> monthViews = new SparseArray<>();
    Calendar selectedDate;
    CalendarMonthView.OnItemSelectListener onItemSelectListener;
    CalendarMonthView.OnItemClickListener onItemClickListener;
    MonthViewState viewState;
    ICalendarDayViewAdapter dayViewAdapter;
    /**
     * Day 1 of the month that page 600 shows; every other page's month is derived from it.
     */
    private Calendar firstMonth;

    public CalendarBaseMonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new CalendarPageChangeListener(this));
    }

    public void setOnItemSelectListener(CalendarMonthView.OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    public void setOnItemClickListener(CalendarMonthView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows the month of selected with selected as the selected day. */
    void showMonths(MonthViewState state, ICalendarDayViewAdapter adapter, Calendar selected) {
        // State, adapter and firstMonth must be set before setAdapter, because the new adapter
        // builds pages through createMonthView, which reads them.
        this.viewState = state;
        this.dayViewAdapter = adapter;
        this.selectedDate = selected;
        // Cloned so later changes to the caller's Calendar do not move the pages. Day 1 keeps
        // month arithmetic from clamping, for example a 31st moved by one month landing on a
        // shorter month's last day.
        this.firstMonth = (Calendar) selected.clone();
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        // Views from the previous adapter are dropped, so refresh cannot reach pages that are no
        // longer shown.
        monthViews.clear();
        currentPage = MONTHS_AROUND;
        setAdapter(new MonthPagerAdapter());
        // Jumps to the middle page without animating.
        setCurrentItem(MONTHS_AROUND, false);
    }

    /** Binds the day cells again: the current page's, or every loaded page's. */
    public void refresh(REFRESH_MODE mode) {
        for (int i = 0; i < monthViews.size(); i++) {
            // The second argument of fillDays is true only for the current page.
            boolean current = monthViews.keyAt(i) == currentPage;
            if (current || mode == REFRESH_MODE.ALL_PAGES) {
                CalendarMonthView view = monthViews.valueAt(i);
                view.fillDays(selectedDate, current);
                view.requestLayout();
            }
        }
    }

    private CalendarMonthView createMonthView(int position) {
        Calendar month = (Calendar) firstMonth.clone();
        // Position 601 is the month after firstMonth, 599 the month before, and 0 is 600 months
        // earlier.
        month.add(Calendar.MONTH, position - MONTHS_AROUND);
        CalendarMonthView view = new CalendarMonthView(getContext(), viewState);
        view.monthCalendar = month;
        view.monthIndex = month.get(Calendar.MONTH);
        // Reads viewState.weekStartDay when the page is built, so a new week start reaches pages
        // only when they are rebuilt, as reset does.
        view.calendars = gridDays(month, viewState.weekStartDay);
        view.setICalendarDayViewAdapter(dayViewAdapter);
        view.setOnItemSelectListener(new CalendarMonthView.OnItemSelectListener() {
            @Override
            public void onItemSelect(Calendar item) {
                // The selection is stored before the outside listener runs, and the current page
                // is redrawn afterwards so the new selection shows.
                selectedDate = item;
                if (onItemSelectListener != null) {
                    onItemSelectListener.onItemSelect(item);
                }
                refresh(REFRESH_MODE.CURRENT_PAGE);
            }
        });
        view.setOnItemClickListener(new CalendarMonthView.OnItemClickListener() {
            @Override
            public void onItemClick(View cell, Calendar item) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(cell, item);
                }
                onDayTapped(CalendarDate.fromCalendar(item), cell);
            }
        });
        // A fresh page is filled as not current; a later refresh passes true for the current page.
        view.fillDays(selectedDate, false);
        return view;
    }

    @Override
    public void setICalendarDayViewAdapter(com.alibaba.android.calendar.widget.ICalendarDayViewAdapter adapter) {
        super.setICalendarDayViewAdapter(adapter);
        // The adapter reaches the hosting MonthView only when it is a MonthEventsBase and this
        // pager's direct parent is a MonthView; otherwise only the superclass gets it.
        if (adapter instanceof MonthEventsBase && getParent() instanceof MonthView) {
            ((MonthView) getParent()).setAdapter((MonthEventsBase<?>) adapter);
        }
    }

    /** Shows the date's month again, the week starting on the given day. */
    @Override
    public void reset(CalendarDate date, EnumCalendarOneWeekStartDay startDay) {
        // A null date changes nothing, not even the week start.
        if (date == null) {
            return;
        }
        if (startDay != null) {
            // A null startDay keeps the current week start.
            viewState.weekStartDay = startDay.getValue();
        }
        // Rebuilds every page around the date and returns to page 600.
        showMonths(viewState, dayViewAdapter, toCalendar(date));
    }

    @Override
    public void setSelectedDate(CalendarDate date, boolean notify, boolean smoothScroll) {
        // A null date keeps the old selectedDate here but is still passed to the superclass.
        if (date != null) {
            selectedDate = toCalendar(date);
        }
        super.setSelectedDate(date, notify, smoothScroll);
    }

    @Override
    protected int pageOf(CalendarDate date) {
        // For example, with firstMonth in year Y, month 2, a date in year Y+1, month 0 gives 600 +
        // 12 + 0 - 2 = 610. date.month is used on the same 0-based scale as Calendar.MONTH.
        return MONTHS_AROUND + (date.year - firstMonth.get(Calendar.YEAR)) * 12 + date.month - firstMonth.get(Calendar.MONTH);
    }

    @Override
    public void refresh(com.alibaba.android.calendar.widget.CalendarBaseMonthViewPager.REFRESH_MODE mode) {
        // Every mode of the superclass's enum is mapped to a refresh of the current page only.
        refresh(REFRESH_MODE.CURRENT_PAGE);
    }

    private static Calendar toCalendar(CalendarDate date) {
        // Uses the default time zone and locale.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date.getTimeMillis());
        return calendar;
    }

    /** Six weeks of days from the week start on or before the first of the month. */
    static List<Calendar> gridDays(Calendar month, int weekStartDay) {
        Calendar day = (Calendar) month.clone();
        day.set(Calendar.DAY_OF_MONTH, 1);
        // The +7 keeps the offset non-negative. For example, with weekStartDay MONDAY (2) and the
        // 1st on a Thursday (5), (5 - 2 + 7) % 7 = 3 steps back to Monday. When the 1st already
        // falls on the week start, the offset is 0.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - weekStartDay + 7) % 7));
        List<Calendar> days = new ArrayList<>(42);
        // 42 cells are six weeks, which always covers a month: at most 6 leading days plus 31 days
        // is 37.
        for (int i = 0; i < 42; i++) {
            days.add((Calendar) day.clone());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private final class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // 600 months on each side of the middle page, plus the middle page itself: 1201.
            return MONTHS_AROUND * 2 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CalendarMonthView view = createMonthView(position);
            // Registered before it is attached, so a refresh after this call already reaches the
            // page.
            monthViews.put(position, view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Once removed, the page is skipped by refresh and by the month-title loops.
            monthViews.remove(position);
            container.removeView((View) object);
        }
    }
}

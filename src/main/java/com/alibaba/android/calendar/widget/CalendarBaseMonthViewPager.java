/*
 * Turns a ViewPager into an endless-looking strip of day grids. Position CENTER always shows the
 * anchor's month, and pageStart and pageOf convert between positions and days; the week subclass
 * overrides both with week arithmetic. Pages are built lazily by the adapter and tracked in pages,
 * so refresh can redraw every live page with the shared selected day. Taps on cells come back
 * through onDayTapped, which updates selected, may turn the page, redraws, then tells the click
 * and select listeners. reset must run before any page exists, because only it installs the
 * adapter.
 */
package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.calendar.enumeration.EnumCalendarOneWeekStartDay;

import java.util.Calendar;

import unnamed.CalendarDate;

/**
 * Pages of the schedule's day grid around a day: a month a page (six weeks), or a week a page in
 * the week pager. Tapping a day selects it; the listeners hear it with byUser true, a selection
 * made by code with byUser false.
 */
public class CalendarBaseMonthViewPager extends ViewPager {
    /**
     * refresh ignores the mode; every call redraws all live pages.
     */
    public enum REFRESH_MODE {
        CURRENT_PAGE
    }

    public interface OnItemSelectListener {
        void onItemSelect(boolean byUser, CalendarDate date);
    }

    public interface OnItemClickListener {
        void onFullMonthItemClick(CalendarDate date, View v);

        void onWeekItemClick(CalendarDate date);
    }

    /**
     * Called on every page selection, whether from a swipe or from setCurrentItem in code.
     */
    public interface OnPageChangePreLoadListener {
        void needPreLoad();
    }

    /**
     * The anchor's page; with 2401 pages there are 1200 on each side (months here, weeks in the
     * week pager).
     */
    static final int CENTER = 1200;

    /**
     * Live pages by position, filled in instantiateItem and emptied in destroyItem and reset, so
     * refresh only touches views the pager still holds.
     */
    final SparseArray<CalendarMonthView> pages = new SparseArray<>();
    ICalendarDayViewAdapter dayViewAdapter;
    OnItemSelectListener itemSelectListener;
    OnItemClickListener itemClickListener;
    OnPageChangePreLoadListener preLoadListener;
    /**
     * The day that position CENTER stands for; it is today until reset replaces it, and every page
     * position is measured from it.
     */
    CalendarDate anchor = CalendarDate.fromCalendar(Calendar.getInstance());
    CalendarDate selected = anchor;
    /**
     * A Calendar day-of-week value (SUNDAY is 1) that grids start on; only reset changes it, and
     * only newly built pages use it.
     */
    int weekStartDay = Calendar.SUNDAY;
    /**
     * When false, tapping a leading or trailing day from a neighbouring month selects it without
     * turning the page.
     */
    boolean clickSwitchesMonth = true;

    public CalendarBaseMonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (preLoadListener != null) {
                    preLoadListener.needPreLoad();
                }
            }
        });
    }

    /** Weeks a page shows. */
    int weeksPerPage() {
        return 6;
    }

    /** The first day the page's grid is built from. */
    Calendar pageStart(int position) {
        // clear() drops the time fields, so the result is midnight on the 1st; add rolls over
        // years, so position CENTER + 13 gives the 1st of the month one year and one month after
        // the anchor's.
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(anchor.year, anchor.month, 1);
        month.add(Calendar.MONTH, position - CENTER);
        return month;
    }

    /** The page that holds the day. */
    protected int pageOf(CalendarDate date) {
        // Counts whole months between the day and the anchor, ignoring the day of month: a day in
        // month index 1 of the next year, with the anchor in month index 10, gives CENTER + 12 + 1
        // - 10 = CENTER + 3.
        return CENTER + (date.year - anchor.year) * 12 + date.month - anchor.month;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageChangePreLoadListener(OnPageChangePreLoadListener listener) {
        this.preLoadListener = listener;
    }

    public void setEnableClickMonthItemToSwitchMonth(boolean enable) {
        this.clickSwitchesMonth = enable;
    }

    public void setICalendarDayViewAdapter(ICalendarDayViewAdapter adapter) {
        this.dayViewAdapter = adapter;
    }

    /** Pages again around the day, with the week starting on the given day. */
    public void reset(CalendarDate date, EnumCalendarOneWeekStartDay startDay) {
        // A null day leaves anchor, selection and pages as they were.
        if (date == null) {
            return;
        }
        anchor = date;
        selected = date;
        if (startDay != null) {
            // A null start day keeps the previous week start.
            weekStartDay = startDay.getValue();
        }
        // Old pages were built around the old anchor, so they are dropped before the new adapter
        // builds fresh ones.
        pages.clear();
        setAdapter(new DayPagerAdapter());
        setCurrentItem(CENTER, false);
    }

    /** Selects the day by code and turns to its page. */
    public void setSelectedDate(CalendarDate date, boolean notify, boolean smoothScroll) {
        if (date == null) {
            return;
        }
        selected = date;
        // Before reset there is no adapter, so only the selection is stored and drawn.
        if (getAdapter() != null) {
            setCurrentItem(pageOf(date), smoothScroll);
        }
        // The redraw happens before the listener is told, so pages already mark the day when it
        // hears of it.
        refresh(REFRESH_MODE.CURRENT_PAGE);
        if (notify && itemSelectListener != null) {
            itemSelectListener.onItemSelect(false, date);
        }
    }

    public void refresh(REFRESH_MODE mode) {
        // Redraws the neighbouring pages as well, so a page swiped in afterwards already shows the
        // current selection.
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).bind(dayViewAdapter, selected);
        }
    }

    /** A day tapped on a page: the listeners hear it as the user's. */
    protected void onDayTapped(CalendarDate date, View cell) {
        selected = date;
        // A tapped day that belongs to another page (a neighbouring month's day shown in the grid)
        // turns to that page with animation.
        if (clickSwitchesMonth && pageOf(date) != getCurrentItem()) {
            setCurrentItem(pageOf(date), true);
        }
        refresh(REFRESH_MODE.CURRENT_PAGE);
        if (itemClickListener != null) {
            // One week a page means the week pager, which reports without the cell; month pages
            // pass the tapped cell.
            if (weeksPerPage() == 1) {
                itemClickListener.onWeekItemClick(date);
            } else {
                itemClickListener.onFullMonthItemClick(date, cell);
            }
        }
        // The select listener hears the tap after the click listener, always with byUser true.
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelect(true, date);
        }
    }

    /** A day selected on a page that another grid draws: the select listener hears it. */
    protected void onDaySelected(boolean byUser, CalendarDate date) {
        selected = date;
        if (itemSelectListener != null) {
            itemSelectListener.onItemSelect(byUser, date);
        }
    }

    private final class DayPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // 2401 pages keep CENTER exactly in the middle.
            return CENTER * 2 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page's days come from pageStart and the week start in force when the page is
            // built.
            CalendarMonthView page = new CalendarMonthView(getContext(),
                    CalendarMonthView.grid(pageStart(position), weekStartDay, weeksPerPage()));
            for (final View cell : page.cells) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cell's tag is the CalendarDate that CalendarMonthView set on it.
                        onDayTapped((CalendarDate) v.getTag(), v);
                    }
                });
            }
            // A new page is drawn at once with the current selection, since refresh only reaches
            // pages already in the map.
            page.bind(dayViewAdapter, selected);
            pages.put(position, page);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropped from the map so refresh never redraws a destroyed page.
            pages.remove(position);
            container.removeView((View) object);
        }
    }
}

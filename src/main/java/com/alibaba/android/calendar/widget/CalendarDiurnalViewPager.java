/*
 * Shows one day per page and builds the pages lazily as CalendarDiurnalView. dayOf gives each page
 * midnight of startCalendar's day, shifted by the page's distance from initialPosition, so
 * startCalendar must be set before setInitialPosition first installs the adapter. Live pages sit
 * in diurnalViews, which lets refresh rebind them. Pages read dayEventsListener and
 * requestCreateListener back from the pager. The scroll fields are updated by PageChangeTracker;
 * the constructor does not register it, so its owner must add it as a page change listener.
 */
package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.calendar.list.data.object.IEvent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import unnamed.MainHandler;

/**
 * The day timeline pager: a page a day, page initialPosition being startCalendar's day. It knows
 * its page, its last scroll state and which way it is being dragged.
 */
public class CalendarDiurnalViewPager extends ViewPager {
    public interface WeekViewVisibleDelegate {
        boolean isWeekViewVisible();

        void setWeekViewGone();

        boolean isCalendarLayoutAnimExecuting();
    }

    public interface DayEventsDelegate {
        int getDiurnalScrollState();

        boolean isOnLongPress();

        int getViewLeftMargin();
    }

    public interface CalendarDayEventsListener {
        void onDayClick(Calendar selectedDay);

        void onLongPress(Calendar selectedDay);

        void onEventClick(IEvent dingEvent, RectF clickRect);

        void onMergeUserUrlClick(IEvent dingEvent);

        void onHandleDragOnMoving();
    }

    public interface ViewPagerOnShowViewChangeListener {
        void onShowViewChange(int position);
    }

    public interface OnAllDayEventsListener {
        void onClick(int index, int dayOfMonth);
    }

    public interface ViewPagerOnHour12Or24ChangeListener {
        void onHour12Or24ChangeListener(boolean is24Hour);
    }

    public interface RequestCreateListener {
        void onRequestCreate(Calendar calendar);
    }

    /** The page of startCalendar's day. */
    public static final int INITIAL_POSITION = 5000;

    public boolean initialized;
    /**
     * The day of page initialPosition; only its date matters, because dayOf zeroes the time.
     */
    public Calendar startCalendar;
    /**
     * Changing it shifts the day of pages built afterwards; pages already built keep their day.
     */
    public int initialPosition = INITIAL_POSITION;
    /**
     * Written by setInitialPosition and by the tracker's onPageSelected; the tracker compares drag
     * positions against it to tell the direction.
     */
    public int currentPosition = INITIAL_POSITION;
    /**
     * Live pages by position, put and removed by the adapter.
     */
    public final Map<Integer, CalendarDiurnalView> diurnalViews = new HashMap<>();
    /**
     * One of ViewPager's SCROLL_STATE values, as last reported to the tracker.
     */
    int lastScrollState = SCROLL_STATE_IDLE;
    /**
     * The latest positionOffset from the tracker, between 0 and 1.
     */
    float lastOffset;
    /**
     * Set only while the user drags, and both cleared once scrolling goes idle.
     */
    boolean scrollLeft;
    boolean scrollRight;

    WeekViewVisibleDelegate weekViewVisibleDelegate;
    DayEventsDelegate dayEventsDelegate;
    /**
     * Read by each page on a long press and on an event row tap.
     */
    CalendarDayEventsListener dayEventsListener;
    ViewPagerOnShowViewChangeListener showViewChangeListener;
    OnAllDayEventsListener allDayEventsListener;
    ViewPagerOnHour12Or24ChangeListener hour12Or24ChangeListener;
    /**
     * Read by each page when its create mark is tapped.
     */
    RequestCreateListener requestCreateListener;

    public CalendarDiurnalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeekViewVisibleDelegate(WeekViewVisibleDelegate delegate) {
        this.weekViewVisibleDelegate = delegate;
    }

    public void setDayEventsDelegate(DayEventsDelegate delegate) {
        this.dayEventsDelegate = delegate;
    }

    public void setCalendarDayEventsListener(CalendarDayEventsListener listener) {
        this.dayEventsListener = listener;
    }

    public void setViewPagerOnShowViewChangeListener(ViewPagerOnShowViewChangeListener listener) {
        this.showViewChangeListener = listener;
    }

    public void setOnAllDayEventsListener(OnAllDayEventsListener listener) {
        this.allDayEventsListener = listener;
    }

    public void setViewPagerOnHour12Or24ChangeListener(ViewPagerOnHour12Or24ChangeListener listener) {
        this.hour12Or24ChangeListener = listener;
    }

    public void setRequestCreateListener(RequestCreateListener listener) {
        this.requestCreateListener = listener;
    }

    /** Jumps to the page without animation, making the pages first. */
    public void setInitialPosition(int position) {
        // The adapter is only installed here, so no page, and no read of startCalendar, exists
        // before the first call.
        if (getAdapter() == null) {
            setAdapter(new DayPagerAdapter());
        }
        // Set here as well, so it is right even if no tracker hears the jump.
        currentPosition = position;
        setCurrentItem(position, false);
    }

    /** Binds the shown days again. */
    public void refresh() {
        // Each bind also restarts that page's one-minute timer.
        for (CalendarDiurnalView view : diurnalViews.values()) {
            view.bind();
        }
    }

    public boolean isMoving() {
        // True while dragging or settling.
        return lastScrollState != SCROLL_STATE_IDLE;
    }

    public boolean isScrollLeft() {
        return scrollLeft;
    }

    public boolean isScrollRight() {
        return scrollRight;
    }

    public int getLastScrollState() {
        return lastScrollState;
    }

    Calendar dayOf(int position) {
        // Works on a clone so startCalendar is untouched; adding days rolls over months, so a
        // start of 30 January with position initialPosition + 3 gives 2 February.
        Calendar day = (Calendar) startCalendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, position - initialPosition);
        return day;
    }

    private final class DayPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Positions 0 to 9999: 5000 days before the initial page and 4999 after it.
            return INITIAL_POSITION * 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CalendarDiurnalView view = new CalendarDiurnalView(getContext(), CalendarDiurnalViewPager.this, dayOf(position));
            diurnalViews.put(position, view);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            diurnalViews.remove(position);
            // The destroyed page's pending minute update is removed, so it is not rebound after
            // leaving the pager.
            MainHandler.getInstance().removeCallbacks(((CalendarDiurnalView) object).updateRunnable);
            container.removeView((View) object);
        }
    }

    /** Follows the diurnal pager's page and drag: the page shown is handed to its listener. */
    public static final class PageChangeTracker implements ViewPager.OnPageChangeListener {
        final CalendarDiurnalViewPager pager;

        public PageChangeTracker(CalendarDiurnalViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a drag ViewPager reports the left page of the visible pair. With current page
            // 5000, dragging toward 5001 reports 5000, which sets scrollRight; dragging toward
            // 4999 reports 4999, which sets scrollLeft. A zero offset is skipped because it cannot
            // tell the direction.
            if (pager.lastScrollState == ViewPager.SCROLL_STATE_DRAGGING && positionOffset != 0f) {
                // The offset grows while the next (right) page comes in and shrinks for the previous.
                pager.scrollRight = position == pager.currentPosition;
                pager.scrollLeft = position < pager.currentPosition;
            }
            // Recorded on every callback, including while settling.
            pager.lastOffset = positionOffset;
        }

        @Override
        public void onPageSelected(int position) {
            // Updated before the listener runs, so the listener reads the new page.
            pager.currentPosition = position;
            if (pager.showViewChangeListener != null) {
                pager.showViewChangeListener.onShowViewChange(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            pager.lastScrollState = state;
            // The direction flags therefore last from a drag until scrolling stops.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                pager.scrollLeft = false;
                pager.scrollRight = false;
            }
        }
    }
}

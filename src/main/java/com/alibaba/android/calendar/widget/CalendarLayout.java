/*
 * Switches between the month pager and the week pager, both looked up by id once the layout is
 * inflated. switchTo is the single path for a switch: it shows one pager and hides the other,
 * tells layoutListener only when the mode really changed, and always asks requestDelegate to
 * change to month or week. The handle toggles the mode, while switchToDay and handleDragOnMoving
 * fold back to the week. When layoutDelegate reports sliding disabled, every switch is ignored.
 */
package com.alibaba.android.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.calendar.base.interfaces.CalendarLayoutListener;
import com.alibaba.android.calendar.enumeration.EnumCalendarDisplayMode;
import com.alibaba.android.calendar.enumeration.EnumCalendarMode;

import unnamed.R;

/**
 * The schedule page's day area: the month or week grid over the day's timeline or list. A tap on
 * the handle unfolds the week to the whole month or folds it; switchToDay folds it back to the week.
 */
public class CalendarLayout extends LinearLayout {
    public interface CalendarLayoutRequestDelegate {
        void changeToDay();

        void changeToMonth();

        void changeToWeek();

        void uiModeChange(EnumCalendarMode toMode);

        void dateChange();

        void hideIndicatorUp();

        void showIndicatorUp();

        void hideIndicatorDown();

        void showIndicatorDown();

        void moveCurrentTimeToCenterIfNeed();
    }

    public interface CalendarScrollListener {
        void onScroll(long startTime);

        void onScrollChange(long startTime);

        void onScrollFinish(long startTime);
    }

    public interface CalendarLayoutDelegate {
        boolean isSelfOnTouchEvent();

        boolean isDisableSlide();
    }

    /**
     * Only changeToMonth and changeToWeek are called from here.
     */
    CalendarLayoutRequestDelegate requestDelegate;
    CalendarLayoutListener layoutListener;
    CalendarScrollListener scrollListener;
    CalendarLayoutDelegate layoutDelegate;
    boolean weekListOptEnabled;
    /**
     * Starts as week mode; the pagers keep the visibility the layout gave them until the first
     * switch.
     */
    EnumCalendarDisplayMode displayMode = EnumCalendarDisplayMode.ALL_WEEK;
    private View monthPager;
    private View weekPager;
    private TextView weekTitle;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up only after inflation, so switchTo and setWeekTitle need the layout to hold
        // these ids and to have finished inflating.
        monthPager = findViewById(R.id.calendar_month_pager);
        weekPager = findViewById(R.id.calendar_week_pager);
        weekTitle = (TextView) findViewById(R.id.tv_calendar_week_title);
        findViewById(R.id.calendar_layout_handle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // From ALL_MONTH it goes to ALL_WEEK; from any other mode it goes to ALL_MONTH.
                switchTo(displayMode == EnumCalendarDisplayMode.ALL_MONTH
                        ? EnumCalendarDisplayMode.ALL_WEEK : EnumCalendarDisplayMode.ALL_MONTH);
            }
        });
    }

    public void setWeekListOptEnabled(boolean enabled) {
        this.weekListOptEnabled = enabled;
    }

    public void setCalendarLayoutRequestDelegate(CalendarLayoutRequestDelegate delegate) {
        this.requestDelegate = delegate;
    }

    public void setCalendarLayoutListener(CalendarLayoutListener listener) {
        this.layoutListener = listener;
    }

    public void setCalendarScrollListener(CalendarScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setCalendarLayoutDelegate(CalendarLayoutDelegate delegate) {
        this.layoutDelegate = delegate;
    }

    /** Folds the month grid back to the week over the day. */
    public void switchToDay() {
        switchTo(EnumCalendarDisplayMode.ALL_WEEK);
    }

    void switchTo(EnumCalendarDisplayMode mode) {
        // With sliding disabled, the views stay as they are and no listener or delegate is told.
        if (layoutDelegate != null && layoutDelegate.isDisableSlide()) {
            return;
        }
        EnumCalendarDisplayMode old = displayMode;
        displayMode = mode;
        // Any mode other than ALL_MONTH shows the week pager.
        monthPager.setVisibility(mode == EnumCalendarDisplayMode.ALL_MONTH ? VISIBLE : GONE);
        weekPager.setVisibility(mode == EnumCalendarDisplayMode.ALL_MONTH ? GONE : VISIBLE);
        // Switching to the mode already shown skips the listener but still calls the delegate.
        if (old != mode && layoutListener != null) {
            layoutListener.onMonthSelect(old, mode);
        }
        if (requestDelegate != null) {
            if (mode == EnumCalendarDisplayMode.ALL_MONTH) {
                requestDelegate.changeToMonth();
            } else {
                requestDelegate.changeToWeek();
            }
        }
    }

    /** The grid only animates through switchTo, which is immediate. */
    public boolean isCalendarLayoutAnimExecuting() {
        return false;
    }

    /**
     * No long-press state is kept here, so this is always false.
     */
    public boolean isOnLongPress() {
        return false;
    }

    /** An event dragged on the timeline folds the month grid away. */
    public void handleDragOnMoving() {
        // In week mode nothing happens, so the delegate is not called again on every drag step.
        if (displayMode == EnumCalendarDisplayMode.ALL_MONTH) {
            switchToDay();
        }
    }

    /** The month name shown over the grid while it scrolls; null and false hide it. */
    public void setWeekTitle(String title, boolean show) {
        // A null title keeps the last text while still applying show.
        if (title != null) {
            weekTitle.setText(title);
        }
        weekTitle.setVisibility(show ? VISIBLE : GONE);
    }
}

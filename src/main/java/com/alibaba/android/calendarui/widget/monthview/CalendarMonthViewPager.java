package com.alibaba.android.calendarui.widget.monthview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

import unnamed.CalendarDate;
import unnamed.ICalendarDayViewAdapter;
import unnamed.MonthViewState;

/**
 * The month view's pager: while the user swipes, each month shows its year and month over the
 * grid, and it knows whether the last page change was the user's.
 */
public class CalendarMonthViewPager extends CalendarBaseMonthViewPager {
    private boolean pageChangedByUser;

    public CalendarMonthViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    pageChangedByUser = true;
                } else if (state == SCROLL_STATE_IDLE) {
                    pageChangedByUser = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Runs after the page change listener has moved the selected date onto the page.
                if (selectedDate != null && monthViews.get(position) != null) {
                    onDaySelected(pageChangedByUser, CalendarDate.fromCalendar(selectedDate));
                }
            }
        });
    }

    public void setup(MonthViewState state, final FullMonthCalendarDetailPopupWindowManager popupManager, Calendar selected) {
        showMonths(state, new ICalendarDayViewAdapter((Activity) getContext(), state, popupManager), selected);
        // The shown day-detail popup is the schedule page's, which back and hiding the page close.
        // Listeners hear "visible" before the popup is built, so it is handed on a pass later.
        popupManager.addVisibilityListener(new FullMonthCalendarDetailPopupWindowManager.VisibilityListener() {
            @Override
            public void onVisibilityChanged(final boolean visible) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        com.alibaba.android.calendar.manager.FullMonthCalendarDetailPopupWindowManager.Companion.getInstance()
                                .popupWindow = visible ? popupManager.popupWindow : null;
                    }
                });
            }
        });
    }

    public boolean isPageChangedByUser() {
        return pageChangedByUser;
    }

    public void onPageScrolling() {
        for (int i = 0; i < monthViews.size(); i++) {
            monthViews.valueAt(i).showMonthTitle();
        }
    }

    public void onPageScrollFinished() {
        for (int i = 0; i < monthViews.size(); i++) {
            CalendarMonthView view = monthViews.valueAt(i);
            if (view.monthLayer != null) {
                view.monthLayer.setVisibility(View.GONE);
            }
        }
    }
}

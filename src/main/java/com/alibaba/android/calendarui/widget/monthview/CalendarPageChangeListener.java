/*
 * Reacts to a ViewPager page change: it records the page, moves the pager's selected date into the
 * new page's month, notifies the pager's select listener and refreshes the current page.
 */
package com.alibaba.android.calendarui.widget.monthview;

import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;

import unnamed.AppHolder;

final class CalendarPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final CalendarBaseMonthViewPager pager;

    CalendarPageChangeListener(CalendarBaseMonthViewPager calendarBaseMonthViewPager) {
        this.pager = calendarBaseMonthViewPager;
    }

    @Override
    public final void onPageSelected(int i) {
        super.onPageSelected(i);
        this.pager.currentPage = i;
        CalendarMonthView calendarMonthView = (CalendarMonthView) this.pager.monthViews.get(i);
        if (calendarMonthView != null) {
            // findDate keeps the day of month where it can. If 31 January is selected and the
            // February page's cells end on the 28th, the result is the 28th.
            Calendar findDate = calendarMonthView.findDate(this.pager.selectedDate);
            AppHolder.getDateHelperInstance();
            Calendar selectedDate = this.pager.selectedDate;
            // The selected date only moves when the page shows another year or month
            boolean isSameMonth = (findDate == null && selectedDate == null)
                    || (findDate != null && selectedDate != null
                    && findDate.get(1) == selectedDate.get(1) && findDate.get(2) == selectedDate.get(2));
            if (!isSameMonth) {
                this.pager.selectedDate = findDate;
            }
            // The listener is notified even when the selected date did not change.
            if (this.pager.onItemSelectListener != null) {
                this.pager.onItemSelectListener.onItemSelect(this.pager.selectedDate);
            }
            this.pager.refresh(CalendarBaseMonthViewPager.REFRESH_MODE.CURRENT_PAGE);
            AppHolder.getCalendarTextProviderInstance();
        }
    }
}

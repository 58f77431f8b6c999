package com.alibaba.android.calendarui.widget.monthview;

import unnamed.MonthViewState;

/** The month view as its event adapter sees it: its state, and a redraw of the current page. */
public interface IMonthView {
    MonthViewState getViewState();

    /** Redraws the current page, now or after a short delay that merges a burst of calls. */
    void refresh(boolean delay);
}

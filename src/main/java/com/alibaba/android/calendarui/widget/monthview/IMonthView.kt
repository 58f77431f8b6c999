package com.alibaba.android.calendarui.widget.monthview

import unnamed.MonthViewState

/** The month view as its event adapter sees it: its state, and a redraw of the current page. */
interface IMonthView {
    val viewState: MonthViewState

    /** Redraws the current page, now or after a short delay that merges a burst of calls. */
    fun refresh(delay: Boolean)
}

package com.alibaba.android.calendarui.widget.base;

/** Points of the calendar views that are recorded through the tracker. */
public enum RecordPoint {
    FULL_MONTH_VIEW_CHANGED_MONTH
}

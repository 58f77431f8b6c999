package com.alibaba.android.calendarui.widget.base;

/** Where a weather icon was tapped: a cell of the month list or the day-detail popup. */
public enum WeatherRecordFrom {
    FROM_MONTH_LIST,
    FROM_MONTH_DETAIL
}

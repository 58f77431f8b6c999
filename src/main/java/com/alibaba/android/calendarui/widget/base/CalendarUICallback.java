package com.alibaba.android.calendarui.widget.base;

/** Hands the calendar views a result that is loaded in the background. */
public interface CalendarUICallback<T> {
    void onResult(T result);
}

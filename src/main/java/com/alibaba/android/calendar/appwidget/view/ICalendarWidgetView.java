package com.alibaba.android.calendar.appwidget.view;

/** What a calendar widget shows: its data, the logged-out view or the error view. */
public interface ICalendarWidgetView {
    void updateView();

    void showNotLoginView();

    void showExceptionView();
}

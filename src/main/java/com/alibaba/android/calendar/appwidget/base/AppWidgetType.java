package com.alibaba.android.calendar.appwidget.base;

/** The calendar's home-screen widgets. */
public enum AppWidgetType {
    TODAY_EVENT_LIST
}

package com.alibaba.android.calendar.widget;

/** An event as the calendar's day, week and month views draw it. */
public interface ICalendarViewEvent {
    String getSubject();

    boolean isAllDay();

    /** Tasks show only their due time. */
    boolean isTaskOrTbTask();

    long getRealStartTimeMillis();

    long getRealEndTimeMillis();

    String getLocation();

    String getMeetingRoom();

    int getIndicatorColor();

    int getTitleColor();

    float getAlphaFloat();

    boolean shouldShowStrikeThrough();

    /** Whether the event is in a calendar shared with the user, and that calendar's name. */
    boolean isShareCalendar();

    String getFolderName();
}

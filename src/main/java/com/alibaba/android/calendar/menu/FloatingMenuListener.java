package com.alibaba.android.calendar.menu;

/** Hears the schedule page's floating menu: create an event or a flash meeting, back to today, the create panel shown or closed. */
public interface FloatingMenuListener {
    void onCreateCalendar();

    void onBackToday();

    void onCreateFlashMeeting();

    void onShowMenuOptionMenu();

    void onCloseMenuOptionMenu();
}

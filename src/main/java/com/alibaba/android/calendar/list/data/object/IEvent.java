package com.alibaba.android.calendar.list.data.object;

/** An event of the calendar lists, whatever its source: the app's calendar, mail or the device. */
public interface IEvent {
    boolean isRepeatEvent();
}

package com.alibaba.android.calendar.list.data.object;

/** An event of the calendar lists, whatever its source: the app's calendar, mail or the device. */
public interface IEvent {
    boolean isRepeatEvent();

    /** The first row of its day in the schedule list. */
    default boolean isFirstItem() {
        return false;
    }

    /** The last row of its day in the schedule list. */
    default boolean isLastItem() {
        return false;
    }
}

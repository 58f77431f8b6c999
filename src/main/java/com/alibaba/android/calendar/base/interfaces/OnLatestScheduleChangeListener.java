package com.alibaba.android.calendar.base.interfaces;

import unnamed.ScheduleItem;

/** Told the user's next schedule item; null when there is none. */
public interface OnLatestScheduleChangeListener {
    void onChange(ScheduleItem scheduleInfo);
}

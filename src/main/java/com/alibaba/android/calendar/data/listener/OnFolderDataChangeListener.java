package com.alibaba.android.calendar.data.listener;

/** Hears the calendar folders (the user's, mail and others' calendars) change. */
public interface OnFolderDataChangeListener {
    void onFolderDataChanged();
}

package com.alibaba.android.calendar.popup;

/** Hears a calendar reminder's float window show and go. */
public interface OnCalendarFloatWindowChangeListener {
    void onFloatWindowChanged(String uniqueKey, boolean shown);
}

package com.alibaba.android.calendar.base.model.enumeration;

/** What a shared calendar lets its viewer see or do. */
public enum CalendarSharePrivilege {
    VIEW_FREE_BUSY,
    VIEW_DETAIL,
    EDIT
}

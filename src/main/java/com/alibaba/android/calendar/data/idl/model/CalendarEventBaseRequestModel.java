package com.alibaba.android.calendar.data.idl.model;

/** Asks for the events between two times (ms) in a time zone, from all or the chosen folders. */
public class CalendarEventBaseRequestModel {
    public long startTime;
    public long endTime;
    public String tzId;
    public boolean allSelectedFolders;
}

package com.alibaba.android.calendar.data.idl.model;

import java.util.List;
import java.util.Map;

/** The events of a time range, with the folders they are in by id. */
public class CalendarEventBaseListModel {
    public List<CalendarEventBaseModel> calendarEvents;
    public Map<String, FolderBaseModel> folderMap;
}

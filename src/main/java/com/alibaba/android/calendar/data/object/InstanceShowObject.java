package com.alibaba.android.calendar.data.object;

import com.alibaba.android.calendar.base.model.enumeration.CalendarSharePrivilege;

import java.io.Serializable;

/** One occurrence of a calendar event as the calendar lists show it. */
public class InstanceShowObject implements Serializable {
    public String bizId;
    public String uniqueId;
    /** The recurrence id of a repeating event's occurrence, else its start time. */
    public long recurrenceIdOrStartTime;
    public long calendarId;
    public String folderId;
    public String subject;
    public int color;
    public long instanceStartTimeMillis;
    public long instanceEndTimeMillis;
    public boolean allDayEvent;
    public CalendarSharePrivilege privilege;

    public String getBizId() {
        return bizId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public long getRecurrenceIdOrStartTime() {
        return recurrenceIdOrStartTime;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getSubject() {
        return subject;
    }

    public int getColor() {
        return color;
    }

    public long getInstanceStartTimeMillis() {
        return instanceStartTimeMillis;
    }

    public long getInstanceEndTimeMillis() {
        return instanceEndTimeMillis;
    }

    public boolean isAllDayEvent() {
        return allDayEvent;
    }

    public CalendarSharePrivilege getPrivilege() {
        return privilege;
    }
}

package com.alibaba.android.calendar.system.event;

import java.io.Serializable;

/** One occurrence of an event from the device's own calendar, with its reminder. */
public class SystemCalendarInstance implements Serializable {
    public long eventId;
    public long calendarId;
    public String title;
    public String description;
    public String location;
    public long start;
    public long end;
    public boolean allDay;
    /** Minutes before the start the reminder fires. */
    public int remindMinutes;

    public long getEventId() {
        return eventId;
    }

    public long getCalendarId() {
        return calendarId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public int getRemindMinutes() {
        return remindMinutes;
    }

    /** When the reminder fires: the start less the reminder minutes. */
    public long getAlertTime() {
        return start - remindMinutes * 60_000L;
    }
}

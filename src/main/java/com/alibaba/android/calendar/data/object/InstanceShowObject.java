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
    /** Where the event comes from: "ding" for one made from a ding, else the calendar's own. */
    public String source;
    /** What kind of event: "meeting", "schedule", "calendar", "conference", "live" or "video_conference". */
    public String bizType;
    /** Whether the event is in the user's own calendar (not a subscribed one). */
    public boolean ownCalendar;
    /** Whether a repeating event has this occurrence only. */
    public boolean singleOccurrence;
    /** Whether the user created the event, and whether the user is invited to it. */
    public boolean creator;
    public boolean invitee;
    /** Whether the event is in a calendar shared with the user. */
    public boolean sharedCalendar;
    /** Where the occurrence takes place, its booked room, and the name of its shared calendar. */
    public String location;
    public String meetingRoom;
    public String folderName;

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

    /** Opens the event's Ding detail page. */
    public void navToDetail(android.app.Activity activity) {
        com.alibaba.android.ding.base.interfaces.DingInterface.getInstance().openDingDetail(activity, bizId);
    }
}

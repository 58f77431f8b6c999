package com.alibaba.android.calendar.data.idl.model;

/** An event as the calendar server lists it. */
public class CalendarEventBaseModel {
    /** A booked meeting room. */
    public static class MeetingRoom {
        public String roomName;
    }

    /** A place. */
    public static class Location {
        public String place;
    }

    public String uniqueId;
    public String folderId;
    public String subject;
    public long startTime;
    public long endTime;
    public MeetingRoom meetingRoom;
    public Location location;
    public String detailUrl;
    /** The meeting type it was created with ("1": a flash meeting); null for a plain event. */
    public String meetingType;
}

package com.alibaba.dingtalk.cmailbase.calendar;

/**
 * One occurrence of a mail calendar event: the event's id, the mail account that owns it, when
 * this occurrence starts and ends (epoch ms), and the user's own reply to it (0: not replied).
 */
public class EventInstanceObject {
    public long id;
    public String owerAccount;
    public long startMillis;
    public long endMillis;
    public int selfAttendeeStatus;
    /** Whether the organiser asked for an answer. */
    public boolean responseRequested;
    /** The event's title, place, colour and whether it takes the whole day. */
    public String title;
    public String eventLocation;
    public int color;
    public boolean allDay;

    public int getSelfAttendeeStatus() {
        return selfAttendeeStatus;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public String getOwerAccount() {
        return owerAccount;
    }

    public long getId() {
        return id;
    }

    public long getStartMillis() {
        return startMillis;
    }
}

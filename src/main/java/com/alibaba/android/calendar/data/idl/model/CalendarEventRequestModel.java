package com.alibaba.android.calendar.data.idl.model;

/**
 * A change of one calendar event sent to the server: a response (accept, reject), a cancel or a
 * delete, of the occurrences that the scope names.
 */
public class CalendarEventRequestModel {
    public static final String ACCEPT = "accept";
    public static final String REJECT = "reject";
    public static final String SNOOZE = "snooze";
    public static final String REMIND_LATER = "remind_later";

    public String folderId;
    public String uniqueId;
    public long recurrenceIdOrStartTime;
    public String scope;
    /** accept or reject, for a response. */
    public String response;
    /** The reason of a reject or cancel. */
    public String comment;
    public boolean notifyParticipants;
    /** For a reminder: snooze or remind later (the response), after this many minutes. */
    public int remindMinutes;
}

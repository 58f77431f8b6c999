/*
 * Captures an event reference and a reminder choice at construction. build() turns them into a
 * fresh calendar request model on every call, so one request can yield several independent models.
 */
package unnamed;

import com.alibaba.android.calendar.data.idl.model.CalendarEventRequestModel;

/** A floating window's request to be reminded of an event again: snooze a reminder, or remind later. */
public final class PopupRequest {
    public static final String TYPE_SNOOZE = CalendarEventRequestModel.SNOOZE;
    public static final String TYPE_REMIND_LATER = CalendarEventRequestModel.REMIND_LATER;

    private final String calendarId;
    private final String eventId;
    private final long timeParam;
    private final int minutes;
    private final String type;

    public PopupRequest(String calendarId, String eventId, long timeParam, int minutes, String type) {
        this.calendarId = calendarId;
        this.eventId = eventId;
        this.timeParam = timeParam;
        this.minutes = minutes;
        this.type = type;
    }

    /**
     * The calendar id goes into folderId, the event id into uniqueId, and the type string (such as
     * TYPE_SNOOZE) into response. timeParam is copied unchanged, whether it holds a recurrence id
     * or a start time.
     */
    public CalendarEventRequestModel build() {
        CalendarEventRequestModel model = new CalendarEventRequestModel();
        model.folderId = calendarId;
        model.uniqueId = eventId;
        model.recurrenceIdOrStartTime = timeParam;
        model.response = type;
        model.remindMinutes = minutes;
        return model;
    }
}

/*
 * Fills one request model in the constructor with the event's folder, unique id, occurrence time
 * and scope, and build hands that model back.
 */
package unnamed;

import com.alibaba.android.calendar.data.idl.model.CalendarEventRequestModel;

/** The delete of occurrences of an event from the user's calendar. */
public final class DeleteCalendarRequest {
    private final CalendarEventRequestModel model = new CalendarEventRequestModel();

    public DeleteCalendarRequest(String folderId, String uniqueId, long recurrenceIdOrStartTime, String scope) {
        model.folderId = folderId;
        model.uniqueId = uniqueId;
        model.recurrenceIdOrStartTime = recurrenceIdOrStartTime;
        model.scope = scope;
    }

    /**
     * Returns the same instance on every call, not a copy, so a caller that edits the result
     * changes what later calls see.
     */
    public CalendarEventRequestModel build() {
        return model;
    }
}

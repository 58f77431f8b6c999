/*
 * Fills one calendar request model with the event to cancel in the constructor. build returns that
 * same model each time, so a change made to it shows in every later build.
 */
package unnamed;

import com.alibaba.android.calendar.data.idl.model.CalendarEventRequestModel;

/** The cancel of occurrences of an event the user organises. */
public final class CancelCalendarRequest {
    private final CalendarEventRequestModel model = new CalendarEventRequestModel();

    public CancelCalendarRequest(String folderId, String uniqueId, long recurrenceIdOrStartTime, String scope,
                                 String reason, boolean notifyParticipants) {
        model.folderId = folderId;
        model.uniqueId = uniqueId;
        model.recurrenceIdOrStartTime = recurrenceIdOrStartTime;
        model.scope = scope;
        // The user's cancel reason travels as the model's comment.
        model.comment = reason;
        model.notifyParticipants = notifyParticipants;
    }

    public CalendarEventRequestModel build() {
        return model;
    }
}

/*
 * Turns an event's params, a response, a scope and an optional comment into a
 * CalendarEventRequestModel. A factory fixes the response, accept or reject, when the builder is
 * made. build() then copies the params' calendar id, event id and time param into a fresh model.
 */
package unnamed;

import com.alibaba.android.calendar.data.idl.model.CalendarEventRequestModel;

/** Builds the response to an invitation: accept or reject, of which occurrences, with a reason. */
public final class CalendarRequestBuilder {
    private final CalendarEventParams params;
    private final String response;
    private final String scope;
    private final String comment;

    private CalendarRequestBuilder(CalendarEventParams params, String response, String scope, String comment) {
        this.params = params;
        this.response = response;
        this.scope = scope;
        this.comment = comment;
    }

    public static CalendarRequestBuilder forAccept(CalendarEventParams params, String scope) {
        return new CalendarRequestBuilder(params, CalendarEventRequestModel.ACCEPT, scope, null);
    }

    /**
     * The reason becomes the model's comment; forAccept always leaves the comment null.
     */
    public static CalendarRequestBuilder forReject(CalendarEventParams params, String scope, String reason) {
        return new CalendarRequestBuilder(params, CalendarEventRequestModel.REJECT, scope, reason);
    }

    /** The reject of a series' occurrences, without a reason. */
    public static CalendarRequestBuilder forResponse(CalendarEventParams params, String scope) {
        return new CalendarRequestBuilder(params, CalendarEventRequestModel.REJECT, scope, null);
    }

    /**
     * Each call makes a new model, so one builder can be built more than once. params is read only
     * here, not in the factories, so a null params fails at build rather than at creation.
     */
    public CalendarEventRequestModel build() {
        CalendarEventRequestModel model = new CalendarEventRequestModel();
        model.folderId = params.calendarId;
        model.uniqueId = params.eventId;
        model.recurrenceIdOrStartTime = params.timeParam;
        model.response = response;
        model.scope = scope;
        model.comment = comment;
        return model;
    }
}

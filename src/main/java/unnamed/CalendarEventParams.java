package unnamed;

/** The event an invitation response is about, and the chat message that carried it. */
public class CalendarEventParams {
    public String folderId;
    public String uniqueId;
    public long recurrenceIdOrStartTime;
    public String conversationId;
    public long messageId;
}

package unnamed;

/** The event an invitation response is about, and the chat message that carried it. */
public class CalendarEventParams {
    /** The event's calendar, its id in it, and the occurrence's start time. */
    public String calendarId;
    public String eventId;
    public long timeParam;
    public String conversationId;
    public long messageId;

    /** The event a floating window's notification is about; null without a notification. */
    public static CalendarEventParams from(CalendarNotification notification) {
        if (notification == null) {
            return null;
        }
        CalendarEventParams params = new CalendarEventParams();
        params.calendarId = notification.calendarId;
        params.eventId = String.valueOf(notification.instanceId);
        params.timeParam = notification.startTime;
        return params;
    }
}

package unnamed;

/** The device-calendar event whose page is open: its reminder window is not shown over it. */
public final class EventIdHolder {
    static volatile String eventId;

    private EventIdHolder() {
    }

    public static String getEventId() {
        return eventId;
    }
}

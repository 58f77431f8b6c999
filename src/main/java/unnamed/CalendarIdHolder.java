package unnamed;

/** The calendar event whose page is open: its alert window is not shown over it. */
public final class CalendarIdHolder {
    static volatile String calendarId;

    private CalendarIdHolder() {
    }

    public static String getCalendarId() {
        return calendarId;
    }
}

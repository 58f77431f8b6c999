package unnamed;

/** The day the schedule page shows, for the calendar's other screens. */
public final class SelectedDateHolder {
    private static volatile long selectedDate;

    private SelectedDateHolder() {
    }

    public static void setSelectedDate(long millis) {
        selectedDate = millis;
    }
}

package unnamed;

/** How a calendar reminder pops up: as an alert, as a reminder, or in the default way. */
public enum CalendarPopupMode {
    ALERT,
    REMIND,
    DEFAULT
}

package unnamed;

/** Tells the popup modes of a calendar reminder apart; a null mode is none of them. */
public final class CalendarPopupModeChecker {
    private CalendarPopupModeChecker() {
    }

    public static boolean isAlertMode(CalendarPopupMode mode) {
        return mode == CalendarPopupMode.ALERT;
    }

    public static boolean isRemindMode(CalendarPopupMode mode) {
        return mode == CalendarPopupMode.REMIND;
    }

    public static boolean isDefaultMode(CalendarPopupMode mode) {
        return mode == CalendarPopupMode.DEFAULT;
    }
}

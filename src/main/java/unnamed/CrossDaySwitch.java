package unnamed;

/** Whether events lasting over a day go to the day views' header, per the user's setting. */
public final class CrossDaySwitch {
    private CrossDaySwitch() {
    }

    public static boolean isEnabled() {
        return CalendarFeatureSwitch.isCrossDayEnabled();
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }
}

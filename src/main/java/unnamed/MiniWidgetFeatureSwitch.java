package unnamed;

/** Gray switches of the mini-widget engine (on unless turned off). */
public final class MiniWidgetFeatureSwitch {
    private MiniWidgetFeatureSwitch() {
    }

    /** The extended template events: pickers, previews, action sheet, confirm, lock. */
    public static boolean isExtendedEventsEnabled() {
        return FeatureSwitch4.isEnabled("ga_mini_widget_extended_events_android");
    }
}

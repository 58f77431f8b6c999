package unnamed;

/** Switches of the template widget parsers (on unless turned off). */
public final class WidgetSwitches {
    private WidgetSwitches() {
    }

    /** A widget may also be found by the hash given as the second argument. */
    public static boolean isWidgetIdFallbackEnabled() {
        return FeatureSwitch4.isEnabled("ga_dx_widget_id_fallback_android");
    }
}

package unnamed;

/** Which template events the mini-widget engine takes (switches, on unless turned off). */
public final class MiniWidgetConfig {
    private MiniWidgetConfig() {
    }

    public static boolean isSelectUsersEnabled() {
        return FeatureSwitch4.isEnabled("ga_mini_widget_select_users_android");
    }

    public static boolean isUtStatEnabled() {
        return FeatureSwitch4.isEnabled("ga_mini_widget_ut_stat_android");
    }

    public static boolean isConditionalHandlerEnabled() {
        return FeatureSwitch4.isEnabled("ga_mini_widget_conditional_handler_android");
    }
}

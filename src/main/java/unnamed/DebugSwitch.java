package unnamed;

/** Debug switches of the runtime, set from the config (off unless set). */
public final class DebugSwitch {
    private DebugSwitch() {
    }

    /** Verbose logs of the mini-widget renderer. */
    public static boolean isLogEnabled() {
        return FeatureConfig.getBoolean("lightapp_mini_widget_debug_log", false);
    }
}

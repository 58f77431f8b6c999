package unnamed;

/** Whether the user's org lets the live features show (set by the org settings). */
public final class LiveFeatureSwitch {

    private static volatile boolean enabled = true;

    private LiveFeatureSwitch() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

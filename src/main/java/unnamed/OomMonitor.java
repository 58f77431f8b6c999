package unnamed;

/**
 * The Java out-of-memory monitor's state: whether its switch is on, and whether it was started
 * in this process.
 */
public final class OomMonitor {

    public static final OomMonitor INSTANCE = new OomMonitor();

    private static volatile boolean inited;

    private OomMonitor() {
    }

    public static boolean isMonitorEnabled() {
        return FeatureSwitchManager.getInstance().isGeneralFeatureOpenOrDefault("oom_monitor_enable_android", false);
    }

    public static boolean isEnabled() {
        return isMonitorEnabled();
    }

    public static boolean isInited() {
        return inited;
    }

}

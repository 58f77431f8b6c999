package unnamed;

/** The OS boost service's settings, from the feature switches. */
public final class BoostConfig {
    static final String TRACE_KEY = "os_boost_trace_enable";

    private BoostConfig() {
    }

    /** Whether the native boost traces its calls (off unless set). */
    public static boolean isTraceEnabled() {
        return FeatureConfig.getBoolean(TRACE_KEY, false);
    }

    /** The extra arguments of a boost call: none. */
    public static Object[] getCallArgs() {
        return new Object[0];
    }
}

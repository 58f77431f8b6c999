package unnamed;

/** Switches that shape the launch: which optional startup tasks take part. */
public final class StartupFlags {
    static final String HOLMES_KEY = "startup_holmes_enable";

    private StartupFlags() {
    }

    /** Whether the Holmes diagnostics task runs (a feature switch, off unless set). */
    public static boolean isHolmesEnabled() {
        return FeatureConfig.getBoolean(HOLMES_KEY, false);
    }

    /** Whether the window-callback crash fix is skipped (a feature switch, off unless set). */
    public static boolean isSkipWindowFix() {
        return FeatureConfig.getBoolean("startup_skip_window_fix", false);
    }
}

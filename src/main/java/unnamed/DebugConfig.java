package unnamed;

/** Whether the cards log their data (debug builds). */
public final class DebugConfig {
    private DebugConfig() {
    }

    public static boolean isDebugEnabled() {
        return RuntimeFlags.isDebug();
    }
}

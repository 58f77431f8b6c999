package unnamed;

/** The hot patch's events, as log lines. */
public final class HotPatchStatistics {

    private HotPatchStatistics() {
    }

    public static void logEvent(String event) {
        Logger.log("HotPatch", event);
    }
}

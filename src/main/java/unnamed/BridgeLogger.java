/*
 * Joins the given strings with no separator. log writes the result through Logger and debug writes
 * it through Android's Log.d, both under the same tag.
 */
package unnamed;

/** The bundle bridge's log lines, under the tag "bundle_bridge". */
public final class BridgeLogger {
    private static final String TAG = "bundle_bridge";
    private static final BridgeLogger INSTANCE = new BridgeLogger();

    private BridgeLogger() {
    }

    public static void log(String... info) {
        // For example, log("open ", "x") writes "open x".
        Logger.log(TAG, String.join("", info));
    }

    public static void debug(String... info) {
        android.util.Log.d(TAG, String.join("", info));
    }

    public static BridgeLogger getInstance() {
        return INSTANCE;
    }
}

/*
 * Writes a message to the shared logger under the RTLocation tag and module.
 */
package unnamed;

public final class RtLocationLogger {
    public static void log(String message) {
        Logger.log("RTLocation", "RTLocation", message);
    }
}

/*
 * Writes each event to logcat under the tag UtTracker, as the id, name and args joined by spaces.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

/** User-track events of the runtime. */
public final class UtTracker {
    private UtTracker() {
    }

    public static void commitEvent(int eventId, String name, Map<String, String> args) {
        Log.i("UtTracker", eventId + " " + name + " " + args);
    }
}

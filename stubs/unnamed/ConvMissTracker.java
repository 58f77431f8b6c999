// Stand-in for the IM engine's record of conversations whose messages were missed (too many to sync):
// their first page comes from the server only, and the mark goes once the server answered.
package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ConvMissTracker {
    private static final ConvMissTracker INSTANCE = new ConvMissTracker();
    private final Set<String> marked = ConcurrentHashMap.newKeySet();

    public static ConvMissTracker getInstance() {
        return INSTANCE;
    }

    public boolean hasMissMark(String cid) {
        return cid != null && marked.contains(cid);
    }

    public void clearMissMark(String cid) {
        if (cid != null) {
            marked.remove(cid);
        }
    }
}

/*
 * Process-wide map from contact uid to the last intimacy entry saved for it. It is concurrent, so
 * saving pushes and reading entries may happen on different threads.
 */
package unnamed;

import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The intimacy entries kept on this device, by contact. */
public final class UserIntimacyCache {

    private static final UserIntimacyCache INSTANCE = new UserIntimacyCache();

    private final Map<Long, UserIntimacyPushObject> entries = new ConcurrentHashMap<>();

    public static UserIntimacyCache getInstance() {
        return INSTANCE;
    }

    /** Keeps the entries (a contact's newer entry replaces the older one). */
    public void save(List<UserIntimacyPushObject> objects) {
        if (objects == null) {
            return;
        }
        for (UserIntimacyPushObject object : objects) {
            // Null entries and uids of 0 or below are skipped. save does no version check, so the
            // last entry in the list for a uid wins.
            if (object != null && object.uid > 0L) {
                entries.put(object.uid, object);
            }
        }
    }

    public UserIntimacyPushObject get(long uid) {
        return entries.get(uid);
    }

    public UserIntimacyPushObject remove(long uid) {
        // Returns the entry removed, or null when none was kept.
        return entries.remove(uid);
    }
}

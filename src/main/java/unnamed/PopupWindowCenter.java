/*
 * One process-wide instance remembers, in memory only, the unique keys of notifications already
 * shown. A caller checks contains before showing and calls add afterwards; both methods lock the
 * instance.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The calendar notifications already shown in a floating window, by their unique key. */
public final class PopupWindowCenter {
    private static final PopupWindowCenter INSTANCE = new PopupWindowCenter();
    /**
     * Keys are never removed, so a key stays marked for the life of the process. A null
     * notification is neither stored nor reported as shown.
     */
    private final Set<String> shownKeys = new HashSet<>();

    public static PopupWindowCenter getInstance() {
        return INSTANCE;
    }

    public synchronized boolean contains(CalendarNotification notification) {
        return notification != null && shownKeys.contains(notification.getUniqueKey());
    }

    public synchronized void add(CalendarNotification notification) {
        if (notification != null) {
            shownKeys.add(notification.getUniqueKey());
        }
    }
}

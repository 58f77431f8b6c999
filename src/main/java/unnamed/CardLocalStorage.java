/*
 * Maps card instance ids to stored objects in insertion order, with every method synchronized on
 * the instance, so callers can lock it too to group several calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The cards kept on the device, by card instance id, for this process. */
public final class CardLocalStorage {
    private final Map<Long, Object> entries = new LinkedHashMap<>();

    public synchronized Object get(long id) {
        return entries.get(id);
    }

    public synchronized void put(long id, Object entry) {
        entries.put(id, entry);
    }

    /**
     * Ids with no entry are skipped, so the result can be shorter than ids; its order follows ids,
     * and a repeated id yields its entry twice.
     */
    public synchronized List<Object> getAll(Collection<Long> ids) {
        List<Object> result = new ArrayList<>();
        for (Long id : ids) {
            Object entry = entries.get(id);
            if (entry != null) {
                result.add(entry);
            }
        }
        return result;
    }

    public synchronized void clear() {
        entries.clear();
    }
}

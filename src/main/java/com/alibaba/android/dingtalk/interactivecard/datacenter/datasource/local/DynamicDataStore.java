/*
 * Holds the latest dynamic-data entry for each unique key in a concurrent map, so saves and
 * queries may come from different threads.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DynamicDataEntry;

/** The cards' dynamic data held in memory, by unique key. */
public final class DynamicDataStore {
    private final Map<String, DynamicDataEntry> memory = new ConcurrentHashMap<>();

    public DynamicDataEntry queryMemoryByUniqueKey(String uniqueKey) {
        return uniqueKey == null ? null : memory.get(uniqueKey);
    }

    public DynamicDataEntry queryByUniqueKey(String uniqueKey) {
        return queryMemoryByUniqueKey(uniqueKey);
    }

    /**
     * Replaces any entry with the same key. The key must be non-null, because ConcurrentHashMap
     * refuses null keys.
     */
    public void save(DynamicDataEntry entry) {
        memory.put(entry.uniqueKey, entry);
    }

    public void clear() {
        memory.clear();
    }
}

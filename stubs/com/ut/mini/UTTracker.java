// Stand-in for the user-tracking tracker: kept in memory, nothing is sent.
package com.ut.mini;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UTTracker {

    private final Map<String, String> mGlobal = new ConcurrentHashMap<>();

    public void setGlobalProperty(String key, String value) {
        if (key != null && value != null) {
            mGlobal.put(key, value);
        }
    }

    public String getGlobalProperty(String key) {
        return key == null ? null : mGlobal.get(key);
    }

    public void send(Map<String, String> event) {
    }
}

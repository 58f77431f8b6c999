// Stand-in for the third-party crash SDK (crash reporting): a plain stand-in that keeps the info callbacks
// registered for crash logs; it collects no crashes.
package com.uc.crashsdk.export;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

public final class CrashApi {

    private static final CrashApi INSTANCE = new CrashApi();
    private final Map<String, Callable<String>> mCallbacks = new ConcurrentHashMap<>();

    public static CrashApi getInstance() {
        return INSTANCE;
    }

    /** Keeps the callback for the given log kinds and answers the kinds it was registered for. */
    public int registerInfoCallback(String name, int logTypes, Callable<String> callback) {
        if (name == null || callback == null) {
            return 0;
        }
        mCallbacks.put(name, callback);
        return logTypes;
    }
}

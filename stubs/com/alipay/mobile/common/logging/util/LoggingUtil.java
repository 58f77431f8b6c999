// Stand-in for the payment app SDK's native library loader.
package com.alipay.mobile.common.logging.util;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LoggingUtil {

    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    private LoggingUtil() {
    }

    /** Loads the library once; false when it is not present. */
    public static boolean loadLibraryWitchCache(String name) {
        if (name == null) {
            return false;
        }
        if (LOADED.contains(name)) {
            return true;
        }
        try {
            System.loadLibrary(name);
            LOADED.add(name);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}

// Stand-in for the native crash-fix library (heap and binder-abort fixes on some devices): init tries
// to load the native library, which is not here, and answers its failure code; the native log keeps
// what happened.
package com.alibaba.android.patronus;

import android.content.Context;

public final class Patrons {

    /** The native library could not be loaded. */
    public static final int ERROR_LOAD_LIBRARY = 1001;

    private static final StringBuilder NATIVE_LOG = new StringBuilder();

    public static final class PatronsConfig {
        public boolean fixHuaweiBinderAbort;
        public boolean auto;
    }

    private Patrons() {
    }

    /** 0 when the fixes are installed, an error code otherwise. */
    public static synchronized int init(Context context, PatronsConfig config) {
        try {
            System.loadLibrary("patrons");
        } catch (Throwable t) {
            NATIVE_LOG.append("load library failed: ").append(t.getMessage()).append('\n');
            return ERROR_LOAD_LIBRARY;
        }
        NATIVE_LOG.append("init, fixHuaweiBinderAbort=").append(config.fixHuaweiBinderAbort)
                .append(", auto=").append(config.auto).append('\n');
        return 0;
    }

    public static synchronized String dumpNativeLogs() {
        return NATIVE_LOG.toString();
    }
}

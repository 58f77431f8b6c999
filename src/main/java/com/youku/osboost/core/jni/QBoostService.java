/*
 * Loads a native library once when the class initializes and exposes one lazily created instance
 * through getInstance. The constructor asks native d whether the service is ready. invoke accepts
 * at most one call per ten seconds; when ready, it passes its argument and the configured call
 * arguments to native sttj and parses the reply as an int.
 */
package com.youku.osboost.core.jni;

import android.util.Log;

import unnamed.BoostConfig;
import unnamed.BoostLog;

public class QBoostService {
    private static boolean loadFailed;

    /**
     * Time in milliseconds of the last accepted invoke; it starts at 0, so the first call is never
     * throttled.
     */
    private long lastCallTime;
    public boolean ready;
    public boolean running;

    static {
        try {
            System.loadLibrary("ykosboost_qs-1.0.1");
            loadFailed = false;
        } catch (Throwable t) {
            loadFailed = true;
            new StringBuilder("load Lib error: ").append(Log.getStackTraceString(t));
            BoostLog.error();
        }
    }

    public QBoostService() {
        try {
            // If d throws, ready stays false and every accepted invoke returns 0.
            ready = d(BoostConfig.isTraceEnabled());
        } catch (Throwable ignore) {
        }
        try {
            running = false;
            new StringBuilder("qbs in j=").append(ready).append(" n=");
            BoostLog.info();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static native Object sptj() throws Throwable;

    private static native void aa(int cf);

    private static native void aoe(int id);

    private static native void c();

    private static native boolean d(boolean trace) throws Throwable;

    private static native boolean i();

    public String[] labels;

    private static native Object sttj(Object... datas) throws Throwable;

    public static QBoostService getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the fallback when data is not an integer string; for example null becomes "null",
     * parsing throws, and threshold comes back unchanged.
     */
    private static int parseResult(int threshold, Object data) {
        try {
            threshold = Integer.parseInt(String.valueOf(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threshold;
    }

    private static Object fetchResult(final int firstStop) {
        Object data = null;
        try {
            data = sttj(firstStop, BoostConfig.getCallArgs());
        } catch (Throwable t) {
        }
        "ij Result = ".concat(String.valueOf(data));
        BoostLog.debug();
        // A missing or non-numeric reply yields -1.
        return parseResult(-1, data);
    }

    public final Object invoke(final int firstStop) {
        try {
            long now = System.currentTimeMillis();
            // calls closer than 10 seconds apart are rejected
            if (now - lastCallTime < 10000L) {
                BoostLog.debug();
                // -2 marks a throttled call, distinct from 0 for not ready; a rejected call leaves
                // lastCallTime alone, so the window counts from the last accepted call.
                return -2;
            }

            lastCallTime = now;
            if (ready) {
                return fetchResult(firstStop);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    /**
     * Holder is initialized on the first getInstance call, so the constructor runs once, lazily.
     */
    static final class SingletonHolder {
        public static QBoostService instance = new QBoostService();

        private SingletonHolder() {
        }
    }
}

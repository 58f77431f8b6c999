// Stand-in for the outside SDK class com.belrovia.wealth.stockcommon.perf.RecorderHelper: the
// performance recorder, turned on only by the SDK's config (there is none here, so it stays off).
// While on, it keeps each started event's time until its end.
package com.belrovia.wealth.stockcommon.perf;

import java.util.HashMap;
import java.util.Map;

public class RecorderHelper {

    private static final RecorderHelper INSTANCE = new RecorderHelper();

    private final Map<String, Long> started = new HashMap<>();
    boolean initedByConfig;

    public static RecorderHelper getIns() {
        return INSTANCE;
    }

    public boolean isInitedByConfig() {
        return initedByConfig;
    }

    public synchronized void eventStart(String key, String item) {
        started.put(key + "|" + item, System.currentTimeMillis());
    }

    public synchronized void eventEnd(String key, String item) {
        started.remove(key + "|" + item);
    }
}

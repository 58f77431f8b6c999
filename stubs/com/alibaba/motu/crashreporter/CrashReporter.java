// Stand-in for the crash reporter (crash reporting): a plain stand-in that keeps its properties (the start
// time among them) and send listeners; it collects no crashes.
package com.alibaba.motu.crashreporter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CrashReporter {

    private static final CrashReporter INSTANCE = new CrashReporter();
    private final Map<String, String> mProperties = new ConcurrentHashMap<>();
    private final List<ICrashReportSendListener> mListeners = new CopyOnWriteArrayList<>();

    private CrashReporter() {
        mProperties.put("STARTUP_TIME", String.valueOf(System.currentTimeMillis()));
    }

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public String getProperty(String key) {
        return key == null ? null : mProperties.get(key);
    }

    public void setProperty(String key, String value) {
        if (key != null && value != null) {
            mProperties.put(key, value);
        }
    }

    public void addSendListener(ICrashReportSendListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void removeSendListener(ICrashReportSendListener listener) {
        mListeners.remove(listener);
    }
}

/*
 * Process-wide singleton that turns each call into one text line of level, type, url and details.
 * It appends the line to an in-memory list and writes it to the log. getRecords hands out a copy.
 */
package com.alibaba.lightapp.runtime.monitor;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Log of web-page health: each record's level, url, type and details, kept in memory. */
public final class WebLogger {
    private static final WebLogger INSTANCE = new WebLogger();
    private final List<String> records = new ArrayList<>();

    public static WebLogger getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized together with getRecords, because the shared ArrayList is not thread-safe on
     * its own.
     */
    private synchronized void record(String level, String url, String type, Object details) {
        String line = level + " " + type + " " + url + " " + details;
        records.add(line);
        Log.i("WebLogger", line);
    }

    /**
     * Only url, type and params are recorded; pageUrl and pieces are ignored.
     */
    public void logMiddle(String url, String pageUrl, String type, Map<String, String> params, Object... pieces) {
        record("middle", url, type, params);
    }

    public void logHigh(boolean success, String url, String pageUrl, String type, Map<String, String> params, Object... pieces) {
        record("high", url, type, params);
    }

    /**
     * The code goes into the level text, for example 500 becomes "alarm#500"; the success flag is
     * not recorded.
     */
    public void vipAlarm(String url, int code, String type, Map<String, String> params, boolean success) {
        record("alarm#" + code, url, type, params);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }
}

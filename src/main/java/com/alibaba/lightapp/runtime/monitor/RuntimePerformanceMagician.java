/*
 * Process-wide singleton mapping a page URL to its runtime creation time. Setting the same URL
 * again overwrites the earlier time; clearing removes it. A null URL is ignored, since
 * ConcurrentHashMap rejects null keys.
 */
package com.alibaba.lightapp.runtime.monitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** When each page's runtime was created, by url, for the page's load-time report. */
public final class RuntimePerformanceMagician {
    private static final RuntimePerformanceMagician INSTANCE = new RuntimePerformanceMagician();
    private final Map<String, Long> onCreateTimes = new ConcurrentHashMap<>();

    public static RuntimePerformanceMagician getInstance() {
        return INSTANCE;
    }

    public void setRuntimeOnCreateTime(String url, long time) {
        if (url != null) {
            onCreateTimes.put(url, time);
        }
    }

    public void clearRuntimeOnCreateTime(String url) {
        if (url != null) {
            onCreateTimes.remove(url);
        }
    }
}

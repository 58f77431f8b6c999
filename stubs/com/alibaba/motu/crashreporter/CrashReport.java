// Stand-in for one crash report of the crash reporter.
package com.alibaba.motu.crashreporter;

import java.util.HashMap;
import java.util.Map;

public class CrashReport {

    private final Map<String, String> mProperties = new HashMap<>();
    private final String mContent;

    public CrashReport(String content, Map<String, String> properties) {
        this.mContent = content;
        if (properties != null) {
            mProperties.putAll(properties);
        }
    }

    public String getProperty(String key) {
        return mProperties.get(key);
    }

    public String getReportContent() {
        return mContent;
    }
}

package com.alibaba.android.dingtalk.anrcanary.data;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the ANR canary recorded of one ANR: its header (short message, time, process ...).
 */
public class ANRInfo {

    private final Map<String, Object> headerInfo = new LinkedHashMap<>();

    public Map<String, Object> getHeaderInfo() {
        return headerInfo;
    }
}

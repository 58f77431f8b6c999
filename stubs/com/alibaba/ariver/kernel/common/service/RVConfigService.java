// Stands in for the mini-app engine (ariver): its config store, kept in memory.
package com.alibaba.ariver.kernel.common.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RVConfigService {
    private final Map<String, String> configs = new ConcurrentHashMap<>();

    public void putConfig(String key, String value) {
        configs.put(key, value);
    }

    public String getConfigWithProcessCache(String key, String defaultValue) {
        String value = configs.get(key);
        return value == null ? defaultValue : value;
    }
}

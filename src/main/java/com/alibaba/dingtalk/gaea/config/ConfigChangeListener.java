package com.alibaba.dingtalk.gaea.config;

/**
 * Hears the new value of a config key it was added for.
 */
public interface ConfigChangeListener {
    void onChanged(String module, String key, String value);
}

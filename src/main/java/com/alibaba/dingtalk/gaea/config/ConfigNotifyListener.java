package com.alibaba.dingtalk.gaea.config;

/**
 * Hears the new value of a subscribed config key, with the value's org (null for none).
 */
public interface ConfigNotifyListener {
    void onChanged(String module, String key, String value, Long orgId);
}

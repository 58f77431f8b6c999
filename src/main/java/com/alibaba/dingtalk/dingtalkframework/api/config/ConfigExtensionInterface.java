package com.alibaba.dingtalk.dingtalkframework.api.config;

/**
 * A source of raw configs. Registered as a plugin; ConfigManager asks each in turn.
 */
public interface ConfigExtensionInterface {
    /** Called once, when ConfigManager first asks; the extension reports changes through it. */
    void init(ConfigManager configManager);

    /** The config of configId, or null when this source has none. */
    RawConfig getRawConfigByConfigId(String configId);
}

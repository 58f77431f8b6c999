package com.alibaba.dingtalk.dingtalkframework.impl.config;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

/**
 * A container or plugin whose slots read from a raw config that can be handed to it.
 */
public interface RawConfigHolder {
    void setRawConfig(RawConfig rawConfig);

    RawConfig getRawConfig();
}

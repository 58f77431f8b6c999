package com.alibaba.dingtalk.dingtalkframework.api.config;

/**
 * How a config, or one of its keys, combines with the default: replace it or remove it.
 */
public enum ConfigAction {
    OVERRIDE,
    DELETE
}

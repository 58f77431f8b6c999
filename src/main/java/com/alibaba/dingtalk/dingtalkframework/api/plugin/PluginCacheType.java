package com.alibaba.dingtalk.dingtalkframework.api.plugin;

/**
 * CACHE: one instance is made and handed out on every lookup. NO_CACHE: each lookup makes a new
 * instance.
 */
public enum PluginCacheType {
    CACHE,
    NO_CACHE
}

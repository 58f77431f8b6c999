package com.alibaba.dingtalk.gaea.config;

/**
 * Hears whether a config update was stored.
 */
public interface ConfigUpdateResultListener {
    void onResult(boolean success);
}

package com.alibaba.dingtalk.startup.ab;

/**
 * Answers whether a feature switch of a module is on.
 */
public interface ISwitch {

    boolean isFeatureOpen(String module, String key);

    boolean isFeatureOpen(String module, String key, boolean defaultValue);
}

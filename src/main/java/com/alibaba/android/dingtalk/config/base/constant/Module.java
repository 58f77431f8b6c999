package com.alibaba.android.dingtalk.config.base.constant;

/**
 * Config modules: the first part of a config's address, read by getValue().
 */
public enum Module {
    GENERAL("general"),
    IM("im"),
    HOLMES("holmes");

    private final String value;

    Module(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

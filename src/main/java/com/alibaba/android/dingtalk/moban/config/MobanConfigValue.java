package com.alibaba.android.dingtalk.moban.config;

/**
 * One value of an organisation template's config: its type and its text.
 */
public class MobanConfigValue {

    public enum ConfigType {
        BOOL,
        STRING,
        NUMBER,
        JSON
    }

    public ConfigType configType;
    public String configValue;
}

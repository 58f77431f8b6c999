package com.alibaba.dingtalk.gaea.config;

/**
 * Tells the config service how the app was launched.
 */
public interface ILaunchTypeCallback {
    boolean isLaunchByIconPressed();

    boolean isLaunchByActivity();
}

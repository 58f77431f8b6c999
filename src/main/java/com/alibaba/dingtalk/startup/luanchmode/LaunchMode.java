package com.alibaba.dingtalk.startup.luanchmode;

/**
 * How the process was started: by a screen the user opens, or in the background by a service,
 * receiver or provider.
 */
public enum LaunchMode {
    BY_FOREGROUND,
    BY_BACKGROUND
}

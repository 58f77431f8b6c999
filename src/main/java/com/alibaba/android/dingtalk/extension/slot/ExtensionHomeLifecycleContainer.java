package com.alibaba.android.dingtalk.extension.slot;

import java.util.List;

import unnamed.HomeLifecyclePlugin;

/** The slot where extensions plug into the home page's lifecycle. */
public interface ExtensionHomeLifecycleContainer {
    List<? extends HomeLifecyclePlugin> getPlugins();
}

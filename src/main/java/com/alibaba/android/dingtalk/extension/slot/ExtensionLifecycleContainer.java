package com.alibaba.android.dingtalk.extension.slot;

import com.alibaba.android.dingtalk.extension.plugin.LifecyclePlugin;

import java.util.List;

/** The slot where extensions plug into the app's lifecycle. */
public interface ExtensionLifecycleContainer {
    List<? extends LifecyclePlugin> getPlugins();
}

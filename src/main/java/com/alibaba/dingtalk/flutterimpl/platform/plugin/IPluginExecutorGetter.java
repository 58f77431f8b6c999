package com.alibaba.dingtalk.flutterimpl.platform.plugin;

// SKELETON
public interface IPluginExecutorGetter {
}

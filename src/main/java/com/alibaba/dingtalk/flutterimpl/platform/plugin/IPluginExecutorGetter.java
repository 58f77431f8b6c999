package com.alibaba.dingtalk.flutterimpl.platform.plugin;

public interface IPluginExecutorGetter {
}

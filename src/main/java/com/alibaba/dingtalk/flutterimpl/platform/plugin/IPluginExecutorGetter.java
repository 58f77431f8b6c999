package com.alibaba.dingtalk.flutterimpl.platform.plugin;

public interface IPluginExecutorGetter {
    /** The executor of the page's plugin calls, or null. */
    IPluginExecutor getPluginExecutor();
}

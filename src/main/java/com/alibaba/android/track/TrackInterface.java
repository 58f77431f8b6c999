package com.alibaba.android.track;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/**
 * Module entry of page tracking for the task island. This base is the fallback plugin: with no
 * tracking module in the build, starting the trace manager does nothing.
 */
public class TrackInterface extends BasePlugin {

    public static TrackInterface getInterfaceImpl() {
        return PluginManager.getInstance().getPlugin(TrackInterface.class);
    }

    public void initTraceManager() {
    }
}

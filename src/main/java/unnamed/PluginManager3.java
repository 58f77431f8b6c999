package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;

/** The manager of the conversation list's top bar ("DingKitBarManagerImpl"): what the bar shows. */
public abstract class PluginManager3 extends BasePlugin {

    /** The documents entrance shows in the bar. */
    public abstract boolean isDocShown();
}

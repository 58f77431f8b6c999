package com.dingtalk.tester;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of the test tools, registered as "module_tester". This default is a build without
 * them: no implementation.
 */
@RegisterPlugin("module_tester")
public class TesterInterface extends BasePlugin {

    public static TesterInterface getInstance() {
        return PluginManager.getInstance().getPlugin(TesterInterface.class);
    }

    /** True when the test tools are in the build. */
    public boolean hasImpl() {
        return false;
    }
}

package com.alibaba.android.dingtalk.smartwork;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of smart work (attendance and HR apps), registered as "module_smartwork". This
 * default has no module to set up.
 */
@RegisterPlugin("module_smartwork")
public class SmartWorkInterface extends BasePlugin {

    public static SmartWorkInterface getInstance() {
        return PluginManager.getInstance().getPlugin(SmartWorkInterface.class);
    }

    /** Sets the module up at the application's start. */
    public void init() {
    }
}

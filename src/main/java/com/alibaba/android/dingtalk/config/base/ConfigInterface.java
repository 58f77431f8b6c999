package com.alibaba.android.dingtalk.config.base;

import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry for the older config keys (ConfigKey), registered as "module_config". Reads go to
 * GaeaConfigInterface under the key's module and key, live.
 */
@RegisterPlugin("module_config")
public class ConfigInterface extends BasePlugin {

    public static ConfigInterface getInstance() {
        return PluginManager.getInstance().getPlugin(ConfigInterface.class);
    }

    public boolean getBoolean(ConfigKey key, boolean defValue) {
        return GaeaConfigInterface.getInstance().getBoolean(key.getModule().getValue(), key.getKey(), defValue, false);
    }

    public String getString(ConfigKey key, String defValue) {
        return GaeaConfigInterface.getInstance().getString(key.getModule().getValue(), key.getKey(), defValue, false);
    }
}

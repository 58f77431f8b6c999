package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * Module entry of the client feature switches ("f_..." keys), registered as
 * "module_featureSwitch". A switch is read live from the config module "feature"; an unset
 * switch is off unless the caller gives a default.
 */
@RegisterPlugin("module_featureSwitch")
public class FeatureSwitchInterface extends BasePlugin {
    private static final String MODULE = "feature";

    public static FeatureSwitchInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FeatureSwitchInterface.class);
    }

    public static FeatureSwitchInterface a() {
        return getInstance();
    }

    public boolean isEnabled(String key, boolean defValue) {
        return GaeaConfigInterface.getInstance().getBoolean(MODULE, key, defValue, false);
    }

    public boolean isEnabled(String key) {
        return isEnabled(key, false);
    }

    public boolean isSwitchOn(String key) {
        return isEnabled(key, false);
    }

    /** Same as isSwitchOn. */
    public boolean a(String key) {
        return isSwitchOn(key);
    }
}

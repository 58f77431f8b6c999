package com.alibaba.android.dingtalk.moban.config;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.BasePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Module entry of the organisation templates' config, registered as "module_moban_config": the
 * config values of the signed-in account's organisations (org id 0: those not tied to an
 * organisation). A kick-out drops them and tells the listeners.
 */
@RegisterPlugin("module_moban_config")
public class MobanConfigInterface extends BasePlugin {

    private final Map<Long, Map<String, MobanConfigValue>> configs = new ConcurrentHashMap<>();
    private final List<OnConfigChangedListener> listeners = new CopyOnWriteArrayList<>();

    public static MobanConfigInterface getInstance() {
        return PluginManager.getInstance().getPlugin(MobanConfigInterface.class);
    }

    public void addConfigChangedListener(OnConfigChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The value of the config id for the organisation, or null. */
    public MobanConfigValue getConfigValue(String configId, long orgId) {
        Map<String, MobanConfigValue> values = configs.get(orgId);
        return values != null ? values.get(configId) : null;
    }

    /** The value of the config id not tied to an organisation, or null. */
    public MobanConfigValue getConfigValue(String configId) {
        return getConfigValue(configId, 0L);
    }

    public void onKickOut() {
        configs.clear();
        Map<Long, Map<String, MobanConfigValue>> snapshot = new HashMap<>(configs);
        for (OnConfigChangedListener listener : listeners) {
            listener.onConfigChanged(snapshot);
        }
    }
}

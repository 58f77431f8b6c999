package com.alibaba.dingtalk.dingtalkframework.api.config;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers raw configs by id from the registered {@link ConfigExtensionInterface} plugins: the first
 * that has one wins. Extensions report changes through {@link #notifyConfigChanged()}, which is
 * passed on to the listeners.
 */
public class ConfigManager {

    public interface OnConfigChangedListener {
        void onConfigChanged();
    }

    private static final ConfigManager INSTANCE = new ConfigManager();

    private List<ConfigExtensionInterface> extensions;
    private final List<OnConfigChangedListener> listeners = new CopyOnWriteArrayList<>();

    protected ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    private synchronized List<ConfigExtensionInterface> extensions() {
        if (extensions == null) {
            extensions = PluginManager.getInstance().getPlugins(ConfigExtensionInterface.class);
            for (ConfigExtensionInterface extension : extensions) {
                extension.init(this);
            }
        }
        return extensions;
    }

    /** The config of configId, or null when no extension has one. */
    public RawConfig getRawConfig(String configId) {
        if (configId == null) {
            return null;
        }
        for (ConfigExtensionInterface extension : extensions()) {
            RawConfig config = extension.getRawConfigByConfigId(configId);
            if (config != null) {
                return config;
            }
        }
        return null;
    }

    public void addConfigChangedListener(OnConfigChangedListener listener) {
        listeners.add(listener);
    }

    public void removeConfigChangedListener(OnConfigChangedListener listener) {
        listeners.remove(listener);
    }

    public void notifyConfigChanged() {
        for (OnConfigChangedListener listener : listeners) {
            listener.onConfigChanged();
        }
    }
}

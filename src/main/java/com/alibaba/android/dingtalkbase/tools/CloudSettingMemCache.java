package com.alibaba.android.dingtalkbase.tools;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.settings.CloudSetting;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The user's cloud settings in memory, by biz id and key. A value put here replaces the old one
 * and the listeners hear the change; a key never put answers null.
 */
public class CloudSettingMemCache {

    public interface CacheChangedListener {
        void onValueChange(String bizId, String key, String oldValue, String newValue, int version);

        void onStatusChange(String bizId, String key, int oldStatus, int newStatus);
    }

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Map<String, Integer> versions = new ConcurrentHashMap<>();
    private final List<CacheChangedListener> listeners = new CopyOnWriteArrayList<>();

    public static CloudSettingMemCache getInstance() {
        return PluginManager.getInstance().getPlugin(CloudSettingMemCache.class);
    }

    private static String key(String bizId, String key) {
        return bizId + "\u0000" + key;
    }

    public String getValue(String bizId, String key) {
        return values.get(key(bizId, key));
    }

    /** Stores value for bizId and key, for the given scope, and tells the listeners. */
    public void put(String bizId, String key, String value, CloudSetting.EffectScopeType scope) {
        String k = key(bizId, key);
        String old = value == null ? values.remove(k) : values.put(k, value);
        Integer version = versions.get(k);
        int next = version == null ? 1 : version + 1;
        versions.put(k, next);
        for (CacheChangedListener listener : listeners) {
            listener.onValueChange(bizId, key, old, value, next);
        }
    }

    public void addListener(CacheChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CacheChangedListener listener) {
        listeners.remove(listener);
    }
}

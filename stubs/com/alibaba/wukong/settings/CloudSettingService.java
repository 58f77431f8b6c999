// Stand-in for the IM engine's cloud settings service, client and server together: keeps the settings it
// is sent per (module, key) in memory, answers from them and tells its listeners of every change.
package com.alibaba.wukong.settings;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CloudSettingService {

    private final Map<String, CloudSetting> mSettings = new ConcurrentHashMap<>();
    private final List<CloudSettingListener> mListeners = new CopyOnWriteArrayList<>();

    public CloudSetting getSetting(String module, String key) {
        return mSettings.get(id(module, key));
    }

    /** Answers the kept value, or null when none was set. */
    public void getString(String module, String key, Callback<String> callback) {
        CloudSetting s = getSetting(module, key);
        CallbackUtils.onSuccess(callback, s == null ? null : s.getValue());
    }

    public void updateString(String module, String key, String value, CloudSetting.EffectScopeType scope,
                             Callback<Void> callback) {
        if (module == null || key == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid module or key");
            return;
        }
        final CloudSetting setting = new CloudSetting(module, key, value, scope);
        mSettings.put(id(module, key), setting);
        CallbackUtils.onSuccess(callback, null);
        final List<CloudSetting> changed = Collections.singletonList(setting);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (CloudSettingListener l : mListeners) {
                    l.onChanged(changed);
                }
            }
        });
    }

    public void addCloudSettingListener(CloudSettingListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeCloudSettingListener(CloudSettingListener listener) {
        mListeners.remove(listener);
    }

    private static String id(String module, String key) {
        return module + "\u0000" + key;
    }
}

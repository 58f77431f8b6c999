package com.alibaba.dingtalk.gaea.config;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The config service: string and boolean values by module and key, for the user or for one of
 * the user's orgs. Values live in memory; a key never delivered answers the caller's default. An
 * update stores the value and tells the listeners and subscribers of that key. Got through
 * PluginManager (getInstance and getInterfaceImpl are the same accessor).
 */
public class GaeaServiceInterface {
    private static final String TAG = "GaeaService";

    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final Map<String, List<ConfigChangeListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, List<Object>> callbacks = new ConcurrentHashMap<>();
    private final Map<Long, Subscription> subscriptions = new ConcurrentHashMap<>();
    private final AtomicLong nextSubscriptionId = new AtomicLong(1);

    private DataFetcher dataFetcher;
    private ILaunchTypeCallback launchTypeCallback;
    private boolean preLoginEnabled;
    private boolean debuggable;
    private Context context;

    private static final class Subscription {
        final String key;
        final ConfigNotifyListener listener;

        Subscription(String key, ConfigNotifyListener listener) {
            this.key = key;
            this.listener = listener;
        }
    }

    public static GaeaServiceInterface getInstance() {
        return PluginManager.getInstance().getPlugin(GaeaServiceInterface.class);
    }

    public static GaeaServiceInterface getInterfaceImpl() {
        return getInstance();
    }

    private static String key(String module, String key) {
        return module + "\u0000" + key;
    }

    private static String orgKey(String module, String key, long orgId) {
        return module + "\u0000" + key + "\u0000" + orgId;
    }

    public void initService(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void initService(Application application) {
        initService((Context) application);
    }

    public void initSyncHandler() {
    }

    /** Starts the service for the signed-in user described by config. */
    public void start(Object config) {
        Log.i(TAG, "start");
        startConfig = config;
    }

    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    public void setDataFetcher(DataFetcher fetcher) {
        this.dataFetcher = fetcher;
    }

    public void setLaunchTypeCallback(ILaunchTypeCallback callback) {
        this.launchTypeCallback = callback;
    }

    public void setPreLoginEnable(boolean enable) {
        this.preLoginEnabled = enable;
    }

    public void startPreLogin() {
    }

    public void fetchPreLoginConfig() {
    }

    /** Values come only from updates here: there is no org data or fast config to fetch. */
    public void compensationOrgData() {
    }

    public void compensateFastConfig(String updateUrl, long version) {
        fastConfigUrl = updateUrl;
    }

    public void dumpGaeaConfig(String module, String key) {
        Log.i(TAG, module + "." + key + " = " + values.get(key(module, key)));
    }

    public String getString(String module, String key, String defValue) {
        String value = values.get(key(module, key));
        return value != null ? value : defValue;
    }

    public String getString(String module, String key, long orgId, String defValue) {
        String value = values.get(orgKey(module, key, orgId));
        return value != null ? value : getString(module, key, defValue);
    }

    public boolean getBoolean(String module, String key, boolean defValue) {
        String value = values.get(key(module, key));
        return value != null ? Boolean.parseBoolean(value) : defValue;
    }

    public boolean getBoolean(String module, String key, long orgId, boolean defValue) {
        String value = values.get(orgKey(module, key, orgId));
        return value != null ? Boolean.parseBoolean(value) : getBoolean(module, key, defValue);
    }

    /** Before sign-in: the same values, when pre-login config is enabled. */
    public String getPreLoginString(String module, String key, String defValue) {
        return preLoginEnabled ? getString(module, key, defValue) : defValue;
    }

    public boolean getPreLoginBoolean(String module, String key, boolean defValue) {
        return preLoginEnabled ? getBoolean(module, key, defValue) : defValue;
    }

    public void updateString(String module, String key, String value, ConfigUpdateResultListener listener) {
        if (module == null || key == null) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }
        if (value == null) {
            values.remove(key(module, key));
        } else {
            values.put(key(module, key), value);
        }
        notifyChanged(module, key, value);
        if (listener != null) {
            listener.onResult(true);
        }
    }

    public void updateBoolean(String module, String key, Boolean value, ConfigUpdateResultListener listener) {
        updateString(module, key, value == null ? null : String.valueOf(value), listener);
    }

    private void notifyChanged(String module, String key, String value) {
        List<ConfigChangeListener> list = listeners.get(key(module, key));
        if (list != null) {
            for (ConfigChangeListener listener : list) {
                listener.onChanged(module, key, value);
            }
        }
        for (Subscription subscription : subscriptions.values()) {
            if (subscription.key.equals(key(module, key))) {
                subscription.listener.onChanged(module, key, value, null);
            }
        }
    }

    public void addConfigChangeListener(String module, String key, ConfigChangeListener listener) {
        if (listener == null) {
            return;
        }
        List<ConfigChangeListener> list = listeners.get(key(module, key));
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<ConfigChangeListener> previous = ((ConcurrentHashMap<String, List<ConfigChangeListener>>) listeners).putIfAbsent(key(module, key), list);
            if (previous != null) {
                list = previous;
            }
        }
        list.add(listener);
    }

    public void removeConfigChangeListener(String module, String key, ConfigChangeListener listener) {
        List<ConfigChangeListener> list = listeners.get(key(module, key));
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Keeps a cross-process change callback for module and key. */
    public void registerConfigChangeListener(String module, String key, Object callback) {
        if (callback == null) {
            return;
        }
        List<Object> list = callbacks.get(key(module, key));
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            List<Object> previous = ((ConcurrentHashMap<String, List<Object>>) callbacks).putIfAbsent(key(module, key), list);
            if (previous != null) {
                list = previous;
            }
        }
        list.add(callback);
    }

    public void unregisterConfigChangeListener(String module, String key, Object callback) {
        List<Object> list = callbacks.get(key(module, key));
        if (list != null) {
            list.remove(callback);
        }
    }

    /** Subscribes listener to module and key; the id ends the subscription. */
    public long subscribe(String module, String key, ConfigNotifyListener listener) {
        long id = nextSubscriptionId.getAndIncrement();
        if (listener != null) {
            subscriptions.put(id, new Subscription(key(module, key), listener));
        }
        return id;
    }

    public void unSubscribe(long id) {
        subscriptions.remove(id);
    }

    private volatile Object startConfig;
    private volatile String fastConfigUrl;

    /** What the service was last started with (null before a start). */
    public Object getStartConfig() {
        return startConfig;
    }

    /** The fast config file last asked for by a compensation. */
    public String getFastConfigUrl() {
        return fastConfigUrl;
    }
}

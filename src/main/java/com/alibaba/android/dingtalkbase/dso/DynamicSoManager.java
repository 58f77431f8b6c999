package com.alibaba.android.dingtalkbase.dso;

import android.content.Context;
import android.util.Log;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;


/**
 * Loads native libraries that features need on demand, by library name ("pwp_client" for
 * libpwp_client.so). A library is loaded from the app's own native libraries; one that is not
 * there fails with onException. Loaded names are remembered.
 */
public class DynamicSoManager {
    private static final String TAG = "DynamicSoManager";

    public interface OnDynamicSoLoadCallback {
        void onStart();

        void onProgress(Object status, int progress);

        void onSuccess(Object status);

        void onException(String code, String reason);
    }

    /** Prepares loading for a process. */
    public static class SoLoader {
        public void init(Context context) {
            // libraries load through the system loader, which needs no setup
        }
    }

    public final SoLoader soLoader = new SoLoader();

    private final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public static DynamicSoManager getInstance() {
        return PluginManager.getInstance().getPlugin(DynamicSoManager.class);
    }

    private boolean loadLibrary(String name) {
        if (loaded.contains(name)) {
            return true;
        }
        try {
            System.loadLibrary(name);
            loaded.add(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            Log.w(TAG, "so not available: " + name);
            return false;
        }
    }

    /** Loads name; the callback, when given, hears the result. */
    public void load(String name, OnDynamicSoLoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        boolean ok = loadLibrary(name);
        if (callback != null) {
            if (ok) {
                callback.onProgress(name, 100);
                callback.onSuccess(name);
            } else {
                callback.onException("so_not_found", name);
            }
        }
    }

    public void loadSo(String name, OnDynamicSoLoadCallback callback) {
        load(name, callback);
    }

    public void loadDynamicSo(String name, OnDynamicSoLoadCallback callback) {
        load(name, callback);
    }

    /** Loads every name in order; the first that fails ends the load with onException. */
    public void loadSoList(List<String> names, OnDynamicSoLoadCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        int done = 0;
        for (String name : names) {
            if (!loadLibrary(name)) {
                if (callback != null) {
                    callback.onException("so_not_found", name);
                }
                return;
            }
            done++;
            if (callback != null) {
                callback.onProgress(name, done * 100 / names.size());
            }
        }
        if (callback != null) {
            callback.onSuccess(names);
        }
    }

    public void loadDynamicSoList(List<String> names, OnDynamicSoLoadCallback callback) {
        loadSoList(names, callback);
    }

    public boolean isLoaded(String name) {
        return loaded.contains(name);
    }

    public boolean isSoLoaded(String name) {
        return loaded.contains(name);
    }

    /** Whether name can be used now: loaded, or loadable from the app's libraries. */
    public boolean isSoReady(String name) {
        return loadLibrary(name);
    }

    /**
     * The download package of name (its size). Libraries here come with the app, so there is no
     * package to download: null.
     */
    public <T> T getSoInfo(String name) {
        return null;
    }
}

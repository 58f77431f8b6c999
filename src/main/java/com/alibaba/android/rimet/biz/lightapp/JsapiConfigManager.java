package com.alibaba.android.rimet.biz.lightapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether the light apps' jsapi config has been loaded; those waiting for it are told once it
 * is. (The config's loader is not in this build, so it stays not ready.)
 */
public final class JsapiConfigManager {

    private static final JsapiConfigManager INSTANCE = new JsapiConfigManager();

    private boolean ready;
    private final List<Runnable> readyListeners = new ArrayList<>();

    public static JsapiConfigManager getInstance() {
        return INSTANCE;
    }

    public static boolean isReady() {
        return INSTANCE.ready;
    }

    /** Runs listener once the config is ready (at once when it already is). */
    public synchronized void addReadyListener(Runnable listener) {
        if (ready) {
            listener.run();
        } else {
            readyListeners.add(listener);
        }
    }
}

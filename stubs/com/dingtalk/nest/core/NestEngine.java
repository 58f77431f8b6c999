// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the engine; it exists once started, keeps one manager per user and the app's callbacks.
package com.dingtalk.nest.core;

import java.util.HashMap;
import java.util.Map;

public final class NestEngine {

    private static NestEngine sEngine;
    private static NestPlatformBridge sBridge;
    private static NestLogHandler sLogHandler;
    private final Map<Long, NestManager> managers = new HashMap<>();
    private boolean foreground = true;

    private NestEngine() {
    }

    /** The running engine, or null before it started. */
    public static synchronized NestEngine getNestEngine() {
        return sEngine;
    }

    public static synchronized void setLogHandler(NestLogLevel level, NestLogHandler handler) {
        sLogHandler = handler;
    }

    /** Starts the engine and tells the bridge. */
    public static void registerAsyncInitCallback(NestPlatformBridge bridge) {
        synchronized (NestEngine.class) {
            sBridge = bridge;
            if (sEngine == null) {
                sEngine = new NestEngine();
            }
        }
        if (bridge != null) {
            bridge.onEngineStarted();
        }
    }

    public static void releaseNestEngine() {
        NestEngine engine;
        NestPlatformBridge bridge;
        synchronized (NestEngine.class) {
            engine = sEngine;
            bridge = sBridge;
            sEngine = null;
        }
        if (engine != null && bridge != null) {
            for (Map.Entry<Long, NestManager> entry : engine.managers.entrySet()) {
                bridge.onBeforeManagerRelease(entry.getKey(), entry.getValue());
            }
            bridge.onBeforeEngineRelease();
        }
    }

    public synchronized NestManager createManagerForUser(long userId, NestUserContext context) {
        NestManager manager = managers.get(userId);
        if (manager == null) {
            manager = new NestManager(userId);
            managers.put(userId, manager);
        }
        return manager;
    }

    public void onUserRegSucceed(long userId) {
        NestManager manager;
        synchronized (this) {
            manager = managers.get(userId);
        }
        if (sBridge != null) {
            sBridge.onPlatformInit(userId, manager);
        }
    }

    public synchronized void onAppDidEnterBackground() {
        foreground = false;
    }

    public synchronized void onAppWillEnterForeground() {
        foreground = true;
    }

    public synchronized boolean isForeground() {
        return foreground;
    }
}

// Stand-in for the Nest engine SDK (a native engine; no engine runs here): told of the engine's and the users' lifecycle.
package com.dingtalk.nest.core;

public interface NestPlatformBridge {
    void onEngineStarted();

    void onPlatformInit(long userId, NestManager manager);

    void onBeforeManagerRelease(long userId, NestManager manager);

    void onBeforeEngineRelease();
}

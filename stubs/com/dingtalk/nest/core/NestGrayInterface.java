// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the app's switches as the engine reads them.
package com.dingtalk.nest.core;

public interface NestGrayInterface {
    boolean isRealtimeSwitchOn(String module, String key);

    boolean isCachedSwitchOn(String module, String key);

    boolean isRealtimeSwitchOnBeforeLogin(String module, String key);

    boolean isCachedSwitchOnBeforeLogin(String module, String key);

    String stringValueForModuleKey(String module, String key, boolean defaultValue, String cachedValue);

    long subscribe(String module, String key, ConfigChangedListener listener, boolean registerImmediately);

    void unsubscribe(long token);
}

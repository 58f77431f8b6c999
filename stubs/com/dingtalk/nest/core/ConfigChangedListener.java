// Stand-in for the Nest engine SDK (a native engine; no engine runs here): told when a subscribed switch changes.
package com.dingtalk.nest.core;

public interface ConfigChangedListener {
    void onConfigChanged(String module, String key, String value);
}

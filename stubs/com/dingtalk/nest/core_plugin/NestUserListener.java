// Stand-in for the Nest engine SDK (a native engine; no engine runs here): told when the signed-in user's org data changes.
package com.dingtalk.nest.core_plugin;

public interface NestUserListener {
    void onUserInfoChanged();
}

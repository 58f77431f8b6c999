// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the answer of a request the engine sent through the app.
package com.dingtalk.nest.core_plugin;

public interface NestNetCallback {
    void onResponse(int statusCode, byte[] body);

    void onFailure(int errorCode, String errorMsg);
}

// Stand-in for the Nest engine SDK (a native engine; no engine runs here): the app's network as the engine sends requests through it.
package com.dingtalk.nest.core_plugin;

import java.util.HashMap;

public interface NestNetService {
    void send(String url, String method, HashMap<String, String> header, HashMap<String, String> params,
              byte[] body, NestNetCallback callback, boolean authNeeded);
}

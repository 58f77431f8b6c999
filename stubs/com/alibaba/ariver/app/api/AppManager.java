// Stands in for the mini-app engine (ariver): the running apps, by app id.
package com.alibaba.ariver.app.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppManager {
    private final Map<String, Object> apps = new ConcurrentHashMap<>();

    public void put(String appId, Object app) {
        apps.put(appId, app);
    }

    public Object findApp(String appId) {
        return appId == null ? null : apps.get(appId);
    }
}

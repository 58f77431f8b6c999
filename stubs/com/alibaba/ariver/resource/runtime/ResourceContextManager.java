// Stands in for the mini-app engine (ariver): the resource contexts of the running apps.
package com.alibaba.ariver.resource.runtime;

import com.alibaba.ariver.resource.api.ResourceContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourceContextManager {
    private static final ResourceContextManager INSTANCE = new ResourceContextManager();
    private final Map<String, ResourceContext> contexts = new ConcurrentHashMap<>();

    public static ResourceContextManager getInstance() {
        return INSTANCE;
    }

    public void put(String appId, ResourceContext context) {
        contexts.put(appId, context);
    }

    public ResourceContext get(String appId) {
        return appId == null ? null : contexts.get(appId);
    }
}

// Stand-in for the IM engine's module registry: services registered by type.
package com.alibaba.wukong.im.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IMModule {

    private static final IMModule INSTANCE = new IMModule();
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    public static IMModule getInstance() {
        return INSTANCE;
    }

    public <T> void registerService(Class<T> type, T service) {
        if (type != null && service != null) {
            mServices.put(type, service);
        }
    }

    /** The registered service, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) mServices.get(type);
    }
}

// Stands in for the mini-app engine (ariver): its service lookup; each service class has one
// instance, made on first use.
package com.alibaba.ariver.kernel.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RVProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    private RVProxy() {
    }

    public static <T> T get(Class<T> type) {
        Object proxy = PROXIES.get(type);
        if (proxy == null) {
            synchronized (PROXIES) {
                proxy = PROXIES.get(type);
                if (proxy == null) {
                    try {
                        proxy = type.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        return null;
                    }
                    PROXIES.put(type, proxy);
                }
            }
        }
        return type.cast(proxy);
    }

    public static <T> void set(Class<T> type, T proxy) {
        PROXIES.put(type, proxy);
    }
}

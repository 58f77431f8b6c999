// Stand-in for the step-counting SDK: the app-side services the step sources use, registered by type.
package com.lanlerex.ldl.lesc.proxy.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PedometerProxy {

    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    private PedometerProxy() {
    }

    public static <T> void register(Class<T> type, T proxy) {
        if (type != null && proxy != null) {
            PROXIES.put(type, proxy);
        }
    }

    /** The registered service, or null. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) PROXIES.get(type);
    }
}

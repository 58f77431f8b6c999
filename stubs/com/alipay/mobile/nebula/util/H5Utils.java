// Stand-in for the payment app web container's provider registry: providers registered by name.
package com.alipay.mobile.nebula.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5Utils {

    private static final Map<String, Object> PROVIDERS = new ConcurrentHashMap<>();

    private H5Utils() {
    }

    public static void setProvider(String name, Object provider) {
        if (name != null && provider != null) {
            PROVIDERS.put(name, provider);
        }
    }

    /** The registered provider, or null. */
    public static Object getProvider(String name) {
        return name == null ? null : PROVIDERS.get(name);
    }
}

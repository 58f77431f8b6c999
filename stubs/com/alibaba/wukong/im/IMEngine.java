// Stand-in for the IM engine's entry point: hands out the in-memory services (conversations, messages,
// builders, settings, categories, group nicks) that keep what they are sent.
package com.alibaba.wukong.im;

import com.alibaba.wukong.auth.AuthService;

import java.util.concurrent.ConcurrentHashMap;

public final class IMEngine {

    private static final ConcurrentHashMap<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private IMEngine() {
    }

    /** Registers the implementation handed out for a service interface. */
    public static <T> void registerService(Class<T> clazz, T impl) {
        SERVICES.put(clazz, impl);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getIMService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            service = IMServiceFactory.create(clazz);
            if (service != null) {
                Object prev = SERVICES.putIfAbsent(clazz, service);
                if (prev != null) {
                    service = prev;
                }
            }
        }
        return (T) service;
    }

    /** Uid of the signed-in user, as the auth service knows it; 0 when nobody is signed in. */
    public static long getUid() {
        return AuthService.getInstance().getOpenId();
    }
}

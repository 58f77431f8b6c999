/*
 * Resolves a service type in three steps: an explicit static registry, then the plugin registry,
 * then, for interfaces only, a dynamic proxy that fails each call. getServices collects every
 * known implementation instead of returning the first. The proxy logs each call, reports failure
 * to the first argument it recognises as a callback, and returns a default for the return type, so
 * callers of a missing interface still get a non-null object. Every subclass and thread shares the
 * one concurrent map.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;
import com.alibaba.wukong.Callback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementation of a service interface: one registered here, else one the plugin
 * registry knows. A remote service with no implementation in this build answers every call by
 * failing its callback with "service unavailable" (code "-1"); calls without a callback return
 * the type's empty value.
 */
public class ServiceLocator {

    public static final String UNAVAILABLE_CODE = "-1";

    private static final ServiceLocator INSTANCE = new ServiceLocator();
    /**
     * Static, so a registration made through any subclass name is seen under all of them.
     */
    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    protected ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /** Makes impl the implementation of type. */
    public static <T> void register(Class<T> type, T impl) {
        if (type == null) {
            return;
        }
        // Registering null clears the entry, so later lookups fall back to the plugin registry
        // again.
        if (impl == null) {
            SERVICES.remove(type);
        } else {
            SERVICES.put(type, impl);
        }
    }

    public static <T> T getService(Class<T> type) {
        if (type == null) {
            return null;
        }
        Object registered = SERVICES.get(type);
        if (registered != null) {
            return type.cast(registered);
        }
        T plugin = null;
        // A plugin lookup that throws is logged and treated as not found, which leads to the proxy
        // or to null.
        try {
            plugin = PluginManager.getInstance().getPlugin(type);
        } catch (RuntimeException e) {
            Logger.log("ServiceLocator", "plugin lookup failed for " + type.getName() + ": " + e);
        }
        if (plugin != null) {
            return plugin;
        }
        // A dynamic proxy can only implement interfaces, so a concrete class with no
        // implementation yields null.
        if (type.isInterface()) {
            return unavailable(type);
        }
        return null;
    }

    public static <T> T get(Class<T> type) {
        return getService(type);
    }

    /** Every implementation of type: the registered one and those of the plugin registry. */
    public <T> List<T> getServices(Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type == null) {
            return out;
        }
        Object registered = SERVICES.get(type);
        // Skips proxy objects, so an unavailable stub stored in the registry is never returned as
        // a real implementation.
        if (registered != null && !Proxy.isProxyClass(registered.getClass())) {
            out.add(type.cast(registered));
        }
        try {
            for (T plugin : PluginManager.getInstance().getPlugins(type)) {
                // Removes duplicates by equals, so a plugin that is also the registered object
                // appears once.
                if (!out.contains(plugin)) {
                    out.add(plugin);
                }
            }
        } catch (RuntimeException e) {
            Logger.log("ServiceLocator", "plugin lookup failed for " + type.getName() + ": " + e);
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static <T> T unavailable(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                // Methods declared on Object are answered here: equals and hashCode by identity,
                // and a descriptive string for anything else. The proxy can then sit in maps and
                // logs without reporting a failure.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        default:
                            return "Unavailable(" + type.getName() + ")";
                    }
                }
                String reason = type.getSimpleName() + "." + method.getName() + ": service unavailable";
                Logger.log("ServiceLocator", reason);
                if (args != null) {
                    for (Object arg : args) {
                        // Only the first argument taken as a callback is failed. For example, in
                        // load(id, callback) the String id is skipped and the callback gets
                        // onException("-1", reason).
                        if (failCallback(arg, reason)) {
                            break;
                        }
                    }
                }
                return CallbackWrapper.defaultValue(method.getReturnType());
            }
        });
    }

    /** Reports the failure to arg when it is a callback; true when it was one. */
    private static boolean failCallback(Object arg, String reason) {
        if (arg == null) {
            return false;
        }
        if (arg instanceof LoadCallback) {
            ((LoadCallback<?>) arg).onException(UNAVAILABLE_CODE, reason, null);
            return true;
        }
        if (arg instanceof com.alibaba.android.mozisdk.utils.DDCallback) {
            ((com.alibaba.android.mozisdk.utils.DDCallback<?>) arg).onFail(ErrorInfo2.create(UNAVAILABLE_CODE, reason));
            return true;
        }
        // Otherwise tries these failure method names in order, each taking (String, String).
        // getMethod finds only public methods, and the first match is called with the code and the
        // reason.
        for (String name : new String[]{"onException", "onFail", "onError", "onFailure"}) {
            try {
                Method m = arg.getClass().getMethod(name, String.class, String.class);
                m.setAccessible(true);
                m.invoke(arg, UNAVAILABLE_CODE, reason);
                return true;
            } catch (NoSuchMethodException e) {
                // try the next name
            } catch (Exception e) {
                Logger.log("ServiceLocator", "callback failed: " + e);
                // A method that was found but threw still counts as handled, so the remaining
                // names are not tried.
                return true;
            }
        }
        // A wukong Callback with none of these methods still counts as the callback: the search
        // stops at this argument, but nothing is notified.
        return arg instanceof Callback;
    }

    /** The plugin registered under the name, or null. */
    public Object getService(String name) {
        return PluginManager.getInstance().getPlugin(name);
    }
}

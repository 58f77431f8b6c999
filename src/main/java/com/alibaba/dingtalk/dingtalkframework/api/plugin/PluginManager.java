package com.alibaba.dingtalk.dingtalkframework.api.plugin;

import android.util.Log;

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugin registry. At start it registers the classes of {@link PluginList}: each class marked
 * with {@link RegisterPlugin} under its name, and the config-backed variants and placeholder
 * implementations beside them.
 *
 * <p>A lookup answers the most derived registered class: getPlugin(PortalInterface.class) gives
 * PortalInterfaceImpl where both are registered, and a plugin with a config-backed variant gives
 * the variant, with the raw config of the plugin's name set on it. Instances are kept unless the
 * plugin's cacheType is NO_CACHE.
 */
public final class PluginManager {
    private static final String TAG = "PluginManager";

    private static final PluginManager INSTANCE = new PluginManager();

    /** Name -> class marked with that name. */
    private final Map<String, Class<?>> namedClasses = new LinkedHashMap<>();
    /** Every registered class, marked ones first, in list order. */
    private final List<Class<?>> classes = new ArrayList<>();
    /** Concrete class -> its kept instance. */
    private final Map<Class<?>, Object> instances = new HashMap<>();

    private PluginManager() {
        for (String name : PluginList.PLUGIN_CLASS_NAMES) {
            Class<?> cls = load(name);
            if (cls != null) {
                registerPlugin(cls);
            }
        }
        for (String name : PluginList.IMPL_CLASS_NAMES) {
            Class<?> cls = load(name);
            if (cls != null) {
                registerImpl(cls);
            }
        }
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    private static Class<?> load(String className) {
        try {
            return Class.forName(className, false, PluginManager.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            Log.w(TAG, "plugin class not in the build: " + className);
            return null;
        }
    }

    /** Registers a class marked with {@link RegisterPlugin} under its name. */
    public synchronized void registerPlugin(Class<?> cls) {
        RegisterPlugin plugin = cls.getAnnotation(RegisterPlugin.class);
        if (plugin == null) {
            registerImpl(cls);
            return;
        }
        namedClasses.put(plugin.value(), cls);
        if (!classes.contains(cls)) {
            classes.add(cls);
        }
    }

    /** Registers an implementation class that has no name of its own. */
    public synchronized void registerImpl(Class<?> cls) {
        if (!classes.contains(cls)) {
            classes.add(cls);
        }
    }

    /** Drops the plugins of a bundle group, and their kept instances. */
    public synchronized void removeGroup(String group) {
        List<Class<?>> removed = new ArrayList<>();
        for (Class<?> cls : classes) {
            RegisterPlugin plugin = findAnnotation(cls);
            if (plugin != null) {
                for (String g : plugin.groups()) {
                    if (g.equals(group)) {
                        removed.add(cls);
                        break;
                    }
                }
            }
        }
        for (Class<?> cls : removed) {
            classes.remove(cls);
            instances.remove(cls);
            namedClasses.values().remove(cls);
        }
    }

    /** The class registered under name, or null. */
    public synchronized Class<?> getPluginClass(String name) {
        return namedClasses.get(name);
    }

    /** The plugin registered under name (its most derived registered class), or null. */
    public synchronized Object getPlugin(String name) {
        Class<?> cls = namedClasses.get(name);
        if (cls == null) {
            return null;
        }
        Class<?> concrete = mostDerived(cls);
        return concrete == null ? null : instance(concrete, name);
    }

    public <T> T getPlugin(String name, Class<T> type) {
        Object plugin = getPlugin(name);
        return type.isInstance(plugin) ? type.cast(plugin) : null;
    }

    /**
     * A new instance of the plugin registered under name, never a kept one (a created plugin such
     * as a fragment belongs to one host), with the raw config of its name; null when none of type.
     */
    public synchronized <T> T createPlugin(String name, Class<T> type) {
        Class<?> cls = namedClasses.get(name);
        Class<?> concrete = cls == null ? null : mostDerived(cls);
        if (concrete == null || !type.isAssignableFrom(concrete)) {
            return null;
        }
        Object created = create(concrete);
        if (created instanceof RawConfigHolder) {
            ((RawConfigHolder) created).setRawConfig(ConfigManager.getInstance().getRawConfig(name));
        }
        return type.cast(created);
    }

    /**
     * The plugin registered for type: its most derived registered class. With none registered, a
     * concrete type gives an instance of itself (the base's default answers), otherwise null.
     */
    public synchronized <T> T getPlugin(Class<T> type) {
        Class<?> concrete = mostDerived(type);
        if (concrete == null) {
            if (isConcrete(type)) {
                concrete = type;
            } else {
                return null;
            }
        }
        return type.cast(instance(concrete, nameOf(concrete)));
    }

    /** Every registered plugin of type, one for each marked class, in list order. */
    public synchronized <T> List<T> getPlugins(Class<T> type) {
        List<T> result = new ArrayList<>();
        List<Class<?>> seen = new ArrayList<>();
        for (Class<?> cls : classes) {
            if (!type.isAssignableFrom(cls) || cls.getAnnotation(RegisterPlugin.class) == null) {
                continue;
            }
            Class<?> concrete = mostDerived(cls);
            if (concrete == null || seen.contains(concrete)) {
                continue;
            }
            seen.add(concrete);
            result.add(type.cast(instance(concrete, nameOf(concrete))));
        }
        return result;
    }

    /**
     * The registered concrete class assignable to type that no other registered concrete class
     * extends; real implementations before placeholders. Null when none is registered.
     */
    private Class<?> mostDerived(Class<?> type) {
        Class<?> best = null;
        for (Class<?> cls : classes) {
            if (!type.isAssignableFrom(cls) || !isConcrete(cls)) {
                continue;
            }
            if (best == null || best.isAssignableFrom(cls)
                    || (isPlaceholder(best) && !isPlaceholder(cls) && !cls.isAssignableFrom(best))) {
                best = cls;
            }
        }
        return best;
    }

    private static boolean isPlaceholder(Class<?> cls) {
        return com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark.class.isAssignableFrom(cls);
    }

    private static boolean isConcrete(Class<?> cls) {
        return !cls.isInterface() && !Modifier.isAbstract(cls.getModifiers());
    }

    /** The annotation on cls or the nearest of its superclasses and interfaces. */
    private static RegisterPlugin findAnnotation(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            RegisterPlugin plugin = c.getAnnotation(RegisterPlugin.class);
            if (plugin != null) {
                return plugin;
            }
            for (Class<?> i : c.getInterfaces()) {
                plugin = i.getAnnotation(RegisterPlugin.class);
                if (plugin != null) {
                    return plugin;
                }
            }
        }
        return null;
    }

    private static String nameOf(Class<?> cls) {
        RegisterPlugin plugin = findAnnotation(cls);
        return plugin == null ? null : plugin.value();
    }

    private Object instance(Class<?> cls, String name) {
        RegisterPlugin plugin = findAnnotation(cls);
        boolean keep = plugin == null || plugin.cacheType() != PluginCacheType.NO_CACHE;
        if (keep) {
            Object kept = instances.get(cls);
            if (kept != null) {
                return kept;
            }
        }
        Object created = create(cls);
        if (created instanceof RawConfigHolder && name != null) {
            ((RawConfigHolder) created).setRawConfig(ConfigManager.getInstance().getRawConfig(name));
        }
        if (keep && created != null) {
            instances.put(cls, created);
        }
        return created;
    }

    private static Object create(Class<?> cls) {
        try {
            // a Kotlin object is its INSTANCE
            try {
                Field field = cls.getDeclaredField("INSTANCE");
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == cls) {
                    field.setAccessible(true);
                    return field.get(null);
                }
            } catch (NoSuchFieldException ignored) {
                // not an object
            }
            Constructor<?> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            throw new IllegalStateException("cannot create plugin " + cls.getName(), e);
        }
    }
}

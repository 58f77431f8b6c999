package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills slots from raw configs. A slot's key in the raw config names the plugins that fill it
 * (a list of names, or one name); each name is looked up in the {@link PluginManager} and kept
 * when it is of the slot's type. Conditions in the config are answered by the slot's host when
 * the host is a {@link ConditionFunctionCommander}.
 *
 * <p>The list forms answer every plugin found (an empty list for none). The single forms answer
 * the first; with {@code useDefaultImpl}, a slot without configured plugins gets the registered
 * default implementation of its type.
 */
public final class PluginLoader {

    private PluginLoader() {
    }

    // ---------------------------------------------------------------- condition answering

    /** The host when it answers conditions, else a commander that knows none. */
    public static ConditionFunctionCommander commanderOf(Object host) {
        return host instanceof ConditionFunctionCommander ? (ConditionFunctionCommander) host : ConditionFunctionCommander.NONE;
    }

    public static ConditionFunctionCommander defaultValueOf(Object host) {
        return commanderOf(host);
    }

    public static ConditionFunctionCommander getConfigContext(Object host) {
        return commanderOf(host);
    }

    public static ConditionFunctionCommander getAutoShowDefault(Object host) {
        return commanderOf(host);
    }

    public static ConditionFunctionCommander loadDefault(Object host) {
        return commanderOf(host);
    }

    /** Sort index of a plugin whose config has none: 0, so such plugins keep their list order. */
    public static int getDefaultSort(Object plugin) {
        return 0;
    }

    public static int getDefaultSortIndex(Object plugin) {
        return 0;
    }

    public static String loadString(RawConfig rawConfig, String key, Object host) {
        return rawConfig == null ? null : rawConfig.getString(key, commanderOf(host));
    }

    // ---------------------------------------------------------------- plugin lists

    private static List<String> pluginNames(RawConfig rawConfig, String key, Object host) {
        if (rawConfig == null || key == null || !rawConfig.hasKey(key)) {
            return Collections.emptyList();
        }
        ConditionFunctionCommander commander = commanderOf(host);
        List<String> names = null;
        try {
            names = rawConfig.getStringArray(key, commander);
        } catch (RuntimeException e) {
            names = null;
        }
        if (names == null || names.isEmpty()) {
            String one;
            try {
                one = rawConfig.getString(key, commander);
            } catch (RuntimeException e) {
                one = null;
            }
            names = one == null || one.isEmpty() ? Collections.<String>emptyList() : Collections.singletonList(one);
        }
        return names;
    }

    public static <T> List<T> loadSlot(RawConfig rawConfig, String key, Object host, String group, Class<T> type) {
        List<T> plugins = new ArrayList<>();
        if (type == null) {
            return plugins;
        }
        for (String name : pluginNames(rawConfig, key, host)) {
            T plugin = PluginManager.getInstance().getPlugin(name, type);
            if (plugin != null) {
                plugins.add(plugin);
            } else {
                Logger.log("PluginLoader", "slot " + key + ": no " + type.getSimpleName() + " named " + name);
            }
        }
        return plugins;
    }

    public static <T> List<T> load(RawConfig rawConfig, String key, Object host, String group, Class<T> type) {
        return loadSlot(rawConfig, key, host, group, type);
    }

    public static <T> List<T> loadPlugins(RawConfig rawConfig, String key, Object host, String group, Class<T> type) {
        return loadSlot(rawConfig, key, host, group, type);
    }

    public static <T> List<T> loadList(RawConfig rawConfig, String key, Object host, String group, Class<T> type) {
        return loadSlot(rawConfig, key, host, group, type);
    }

    public static <T> List<T> callMethod(RawConfig rawConfig, String key, Object host, String group, Class<T> type) {
        return loadSlot(rawConfig, key, host, group, type);
    }

    // ---------------------------------------------------------------- single plugins

    public static <T> T loadSlot(RawConfig rawConfig, String key, Object host, String group, Class<T> type, boolean useDefaultImpl) {
        List<T> plugins = loadSlot(rawConfig, key, host, group, type);
        if (!plugins.isEmpty()) {
            return plugins.get(0);
        }
        if (useDefaultImpl && type != null) {
            return PluginManager.getInstance().getPlugin(type);
        }
        return null;
    }

    public static <T> T load(RawConfig rawConfig, String key, Object host, String group, Class<T> type, boolean useDefaultImpl) {
        return loadSlot(rawConfig, key, host, group, type, useDefaultImpl);
    }

    public static <T> T loadPlugin(RawConfig rawConfig, String key, Object host, String group, Class<T> type, boolean useDefaultImpl) {
        return loadSlot(rawConfig, key, host, group, type, useDefaultImpl);
    }

    /** As loadSlot, but the configured plugin is a new instance each time (see PluginManager.createPlugin). */
    public static <T> T createPlugin(RawConfig rawConfig, String key, Object host, String group, Class<T> type, boolean useDefaultImpl) {
        if (type != null) {
            for (String name : pluginNames(rawConfig, key, host)) {
                T plugin = PluginManager.getInstance().createPlugin(name, type);
                if (plugin != null) {
                    return plugin;
                }
            }
        }
        return loadSlot(null, key, host, group, type, useDefaultImpl);
    }

    /** The extensions named under key in the raw config of the namespace (a realm's config). */
    public static <T> List<T> loadExtensions(String namespace, String key, Object host, String group, Class<T> type) {
        return loadSlot(com.alibaba.android.rimet.realm.RealmInterface.getInstance().getRawConfig(namespace), key, host, group, type);
    }
}

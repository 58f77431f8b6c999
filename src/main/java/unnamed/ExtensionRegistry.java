package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/** Extensions of bundles, kept in the framework's plugin registry ({@link PluginManager}). */
public final class ExtensionRegistry {

    private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

    private ExtensionRegistry() {
    }

    public static ExtensionRegistry getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<? extends T> type) {
        return PluginManager.getInstance().getPlugin(type);
    }

    public <T> T findExtension(Class<T> type) {
        return getService(type);
    }

    public <T> T getContainer(Class<T> type) {
        return getService(type);
    }

    /** Drops the extensions of a bundle. */
    public void removeGroup(String group) {
        PluginManager.getInstance().removeGroup(group);
    }

    /** The registered plugin manager of the type (a bundle's slot container). */
    public <T> T getPluginManager(Class<T> type) {
        return getService(type);
    }
}

/*
 * Forwards every lookup to the framework's plugin registry under three method names. One shared
 * instance serves all callers and keeps no state of its own.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

/** The framework's plugin registry ({@link PluginManager}) under the names some callers use. */
public final class PluginManager2 {

    private static final PluginManager2 INSTANCE = new PluginManager2();

    private PluginManager2() {
    }

    public static PluginManager2 getInstance() {
        return INSTANCE;
    }

    public <T> T getPlugin(Class<T> type) {
        // getService and getInterface both route here, so all three names return what the
        // framework registry holds for type, resolved afresh on each call.
        return PluginManager.getInstance().getPlugin(type);
    }

    public <T> T getService(Class<T> type) {
        return getPlugin(type);
    }

    public <T> T getInterface(Class<T> type) {
        return getPlugin(type);
    }
}

/*
 * Process-wide registry of the bridges and open APIs. getInstance builds the single instance
 * lazily. It loads OpenApiBridge plugins, keys them by class and gives each one a back reference
 * to the manager. It then collects the OpenApi lists of every loaded OpenApiRegister into
 * openApis. The instance is published only after all of this, and getBridge then looks bridges up
 * by type.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.api.OpenApiRegister;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RegisterContainer(value = "openapi_manager")
public class OpenApiManager implements RawConfigHolder {
    /**
     * volatile, so the unlocked read in getInstance sees the manager only after it is fully built.
     */
    private static volatile OpenApiManager instance = null;
    private RawConfig rawConfig;
    public final List<OpenApi> openApis = new ArrayList<OpenApi>();
    /**
     * Keyed by concrete class, so when two bridges share a class, only the one put last is kept.
     */
    private final Map<Class<? extends OpenApiBridge>, OpenApiBridge> bridges = new HashMap<Class<? extends OpenApiBridge>, OpenApiBridge>();

    public OpenApiManager() {
        this.rawConfig = ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("openapi_manager");
    }

    @Override
    public void setRawConfig(final RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    public static OpenApiManager getInstance() {
        if (instance == null) {
            synchronized (OpenApiManager.class) {
                if (instance == null) {
                    final OpenApiManager manager = new OpenApiManager();
                    final List<OpenApiBridge> allBridges = PluginLoader.loadPlugins(manager.rawConfig, "openapi_get_openapi_bridges", manager, "", OpenApiBridge.class);
                    if (allBridges != null) {
                        for (final OpenApiBridge bridge : allBridges) {
                            manager.bridges.put(bridge.getClass(), bridge);
                        }
                    }

                    // setManager runs once every bridge is in the map; for OpenApiNativeBridge,
                    // this is also where its auth handler is loaded.
                    for (final OpenApiBridge bridge : manager.bridges.values()) {
                        bridge.setManager(manager);
                    }

                    final List<OpenApiRegister> registers = PluginLoader.loadPlugins(manager.rawConfig, "openapi_get_api_registers", manager, "", OpenApiRegister.class);
                    if (registers != null) {
                        for (final OpenApiRegister register : registers) {
                            // The order of the registers, and of each register's list, decides
                            // which OpenApi a bridge finds first.
                            manager.openApis.addAll(register.getOpenApis());
                        }
                    }
                    instance = manager;
                }
            }
        }
        return instance;
    }

    public final <T extends OpenApiBridge> T getBridge(final Class<T> clz) {
        // Also matches subclasses; returns the first match in HashMap iteration order, or null
        // when none matches.
        for (OpenApiBridge bridge : bridges.values()) {
            if (clz.isInstance(bridge)) {
                return (T)bridge;
            }
        }
        return null;
    }
}

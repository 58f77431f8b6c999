/*
 * Process-wide singleton that relays home activity lifecycle events to the plugins held by the
 * registered ExtensionHomeLifecycleContainer. The plugin list is looked up lazily and cached, and
 * each plugin is tagged with the bundle that owns its class. Create binds one shared
 * ExtensionActivityWrapper to the current host activity, and destroy detaches it. On an activity
 * result, the host request code is mapped back into each plugin's local code by subtracting the
 * offset registered under the plugin's name. The per-plugin work here is logging.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.extension.slot.ExtensionHomeLifecycleContainer;

import java.util.List;

public class HomeLifecycleDispatcher {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile HomeLifecycleDispatcher instance;
    private ExtensionActivityWrapper wrapper;
    /**
     * Once set to a non-null list it is never queried again; while it stays null, every call
     * repeats the lookup.
     */
    private List<? extends HomeLifecyclePlugin> plugins;

    public static HomeLifecycleDispatcher getInstance() {
        if (instance == null) {
            synchronized (HomeLifecycleDispatcher.class) {
                if (instance == null) {
                    instance = new HomeLifecycleDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * On create.
     *
     * @param activity the activity
     */
    public final void onActivityCreate(Activity activity) {
        List<? extends HomeLifecyclePlugin> plugins = getPlugins();
        if (CollectionUtils.isEmpty(plugins)) {
            return;
        }
        // One wrapper is kept and rebound rather than replaced, so any plugin holding it follows
        // the new host activity.
        if (wrapper == null) {
            wrapper = new ExtensionActivityWrapper(activity);
        } else {
            wrapper.activity = activity;
        }

        for (HomeLifecyclePlugin plugin : plugins) {
            if (plugin != null) {
                String[] logArgs = {"[", plugin.getName(), "][HomeLifecyclePlugin]onCreate"};
                BridgeLogger.log(logArgs);
            }
        }
    }

    /**
     * On acitivty result.
     *
     * @param requestCode the request code
     */
    public final void onActivityResult(int requestCode) {
        List<? extends HomeLifecyclePlugin> plugins = getPlugins();
        if (CollectionUtils.isEmpty(plugins)) {
            return;
        }
        for (HomeLifecyclePlugin plugin : plugins) {
            if (plugin != null) {
                if (TextUtils.isEmpty(plugin.getName())) {
                    BundleLog.error("[HomeLifecyclePlugin]appId is empty");
                    continue;
                }
                // Example: with plugin offset 15655 and a host code of 15662, the result is 7,
                // which is valid. A plugin with offset 15755 gets -93 and is skipped. An
                // unregistered plugin has offset 0, so only raw codes 0 to 99 pass for it.
                int newRequestCode = requestCode - ExtensionActivityWrapper.getRequestCodeBase(plugin.getName());
                if (ExtensionActivityWrapper.isValidRequestCode(newRequestCode)) {
                    String[] logArgs = {"[", plugin.getName(), "][HomeLifecyclePlugin]onAcitivtyResult:requestCode=", String.valueOf(newRequestCode)};
                    BridgeLogger.log(logArgs);
                }
            }
        }
    }

    /**
     * On destroy.
     */
    public final void onActivityDestroy() {
        if (wrapper != null) {
            // Dropping the reference keeps the wrapper from starting activities on, or holding
            // onto, a destroyed host; isActivityActive then checks a null activity.
            wrapper.activity = null;
        }
    }

    private List<? extends HomeLifecyclePlugin> getPlugins() {
        if (plugins != null) {
            return plugins;
        }

        // find plugins from extension containers
        if (ExtensionRegistry.getInstance() != null) {
            // The container comes from the extension registry; with no registry or no container,
            // plugins stays null and the lookup is retried on the next call.
            ExtensionHomeLifecycleContainer container = ExtensionRegistry.getInstance().findExtension(ExtensionHomeLifecycleContainer.class);
            if (container != null) {
                plugins = container.getPlugins();
            }
        }
        // traverse all plugins and fill in the bundle they belong to
        if (plugins != null) {
            for (HomeLifecyclePlugin plugin : plugins) {
                if (plugin != null) {
                    // Each plugin is tagged with the bundle that provides its class.
                    plugin.bundle = BundleManager.getInstance().findBundleByExtension(plugin.getClass());
                }
            }
        }
        return plugins;
    }

}

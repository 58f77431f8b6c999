/*
 * Fetches the login auth plugins from the realm plugin manager of the extension registry. It
 * returns null, not an empty list, when the registry or the manager is missing, so callers must
 * check for null.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.plugin.RealmPluginManager;

import java.util.List;

public final class LoginAuthPluginLoader {

    public static List<? extends LoginAuthPlugin> getLoginAuthPlugins() {
        if (ExtensionRegistry.getInstance() == null) {
            return null;
        }

        RealmPluginManager realmPluginManager = ExtensionRegistry.getInstance().getPluginManager(RealmPluginManager.class);
        if (realmPluginManager != null) {
            return realmPluginManager.getLoginAuthPlugins();
        }

        return null;
    }

}

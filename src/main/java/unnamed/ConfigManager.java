package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** Values of the "live" namespace of the app's config, as text. */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static String getConfig(String key, String def) {
        return GaeaConfigInterface.getInstance().getString("live", key, def, false);
    }

    public static String getString(String key, String def) {
        return getConfig(key, def);
    }
}

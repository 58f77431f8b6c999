package unnamed;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;

/** Switches of the app's config, by key. */
public final class ConfigSwitchUtils {

    private ConfigSwitchUtils() {
    }

    /**
     * Reads a boolean switch by handing the key and the caller's default def straight to the app's
     * ConfigInterface.
     */
    public static boolean isEnabled(ConfigKey key, boolean def) {
        return ConfigInterface.getInstance().getBoolean(key, def);
    }
}

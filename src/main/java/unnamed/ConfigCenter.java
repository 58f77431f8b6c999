package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigManager;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

/** Raw configs by id (from the framework's {@link ConfigManager}) and a few app-wide settings. */
public final class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public RawConfig getConfig(String configId) {
        return ConfigManager.getInstance().getRawConfig(configId);
    }

    public RawConfig getRawConfig(String configId) {
        return getConfig(configId);
    }

    /** Pattern of the mail domains that count as safe, or null when none is set. */
    public static String getWhiteDomainPattern() {
        return FeatureConfig.getString("mail_white_domain_pattern");
    }

    public static boolean isWebViewForceDarkEnabled() {
        return FeatureConfig.getBoolean("f_webview_force_dark", false);
    }

    /** The app-wide setting of key, or null when none is set. */
    public Entry get(String key) {
        String value = FeatureConfig.getString(key);
        return value == null ? null : new Entry(key, value);
    }

    /** One app-wide setting. */
    public static final class Entry {
        public final String key;
        public final String value;

        Entry(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}

package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

/** The raw config the extension points hold under a container or item id. */
public final class RealmRawConfigLoader {

    private RealmRawConfigLoader() {
    }

    public static RawConfig load(String key) {
        return new DynamicExtensionConfig().getRawConfigByConfigId(key);
    }
}

/*
 * Maps an enabled flag to null and a disabled one to a DELETE config.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.ConfigAction;

public final class RawConfigFactory {

    static EmptyRawConfig createConfig(String configId, boolean enabled) {
        return enabled ? null : new EmptyRawConfig(configId, ConfigAction.DELETE);
    }
}

/*
 * Holds the RawConfig used to look up native auth plugins: the constructor reads the
 * native_auth_container config from ConfigCenter, or null when ConfigCenter has no instance.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

@RegisterContainer("native_auth_container")
public final class NativeAuthContainer implements RawConfigHolder {
    /**
     * Package-private, so OpenApiNativeBridge can pass it straight to PluginLoader.
     */
    RawConfig rawConfig;

    public NativeAuthContainer() {
        this.rawConfig = ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("native_auth_container");
    }

    @Override
    public final void setRawConfig(final RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }
}

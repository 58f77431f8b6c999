package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * The JS bridge's compatibility config: its "js_compat" slot names a {@link JsCompatFlag} plugin
 * while the bridge keeps the old behaviour.
 */
@RegisterContainer("js_compat_config")
public final class CompatConfig implements RawConfigHolder {
    private static final CompatConfig INSTANCE = new CompatConfig();

    public RawConfig rawConfig = ConfigCenter.getInstance().getConfig("js_compat_config");

    public static CompatConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }
}

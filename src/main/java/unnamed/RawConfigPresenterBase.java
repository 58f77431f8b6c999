/*
 * Holds one RawConfig reference for the RawConfigHolder interface; the setter overwrites it and
 * the getter returns null until a value is set.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class RawConfigPresenterBase extends CollectLogView implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }
}

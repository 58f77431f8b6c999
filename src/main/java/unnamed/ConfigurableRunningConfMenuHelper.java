/*
 * Adds a RawConfig holder to RunningConfMenuHelper, keeping whatever config is set and leaving
 * show() unchanged.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

/**
 * 持有 RawConfig 的 RunningConfMenuHelper
 */
public final class ConfigurableRunningConfMenuHelper extends RunningConfMenuHelper implements RawConfigHolder {
    /**
     * Stays null until setRawConfig is called.
     */
    private RawConfig rawConfig;

    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return rawConfig;
    }
}

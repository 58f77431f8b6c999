/*
 * Stores one RawConfig handed in by the framework and returns it unchanged; it stays null until
 * setRawConfig is called.
 */
package unnamed;

import com.alibaba.android.rimet.moban.DebugConfigExtension;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class DebugConfigHolder extends DebugConfigExtension implements RawConfigHolder {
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

/*
 * Makes EmasCrashReporter a RawConfigHolder: setRawConfig stores the given config in one field,
 * and getRawConfig returns it unchanged, or null until it is set.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class ConfiguredEmasCrashReporter extends EmasCrashReporter implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(final RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }
}

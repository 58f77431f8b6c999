/*
 * Container for the home_lifecycle slot. It stores the RawConfig given to setRawConfig and hands
 * it to PluginLoader each time plugins are requested. getPlugins therefore uses the config last
 * set, or null before any set.
 */
package unnamed;

import com.alibaba.android.dingtalk.extension.slot.ExtensionHomeLifecycleContainer;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

import java.util.List;

public final class HomeLifecycleContainer implements ExtensionHomeLifecycleContainer, RawConfigHolder, EmptyImplMark {

    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "home_lifecycle", description = "", defaultValue = SlotDefaultValue.EMPTY)
    @Override
    public final List<? extends HomeLifecyclePlugin> getPlugins() {
        // Loads with the same key as the @Slot value, passing this container, an empty string and
        // HomeLifecyclePlugin as the element type.
        return PluginLoader.loadPlugins(rawConfig, "home_lifecycle", this, "", HomeLifecyclePlugin.class);
    }

    @Override
    public final boolean isEmpty() {
        // Always true, whatever plugins the slot loads.
        return true;
    }
}

/*
 * Config-backed form of the link shortcut plugin. It keeps the raw config given to setRawConfig,
 * and getSortIndex returns null until a config exists. Once set, it reads the config's "sort"
 * integer, falling back to the loader's default sort for this plugin.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class ChatTitleUrlMenuRawPlugin extends ChatTitleUrlMenuPlugin implements RawConfigHolder {

    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    public final Integer getSortIndex() {
        final String slotName = "sort";
        // Before setRawConfig runs, no sort index is reported.
        if (null == rawConfig) {
            return null;
        }
        final int defaultValue = PluginLoader.getDefaultSort(this);
        return rawConfig.getInt(slotName, defaultValue);
    }
}

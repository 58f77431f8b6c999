/*
 * Lets configuration order the NetworkErrorHeaderPlugin header. The RawConfig from setRawConfig
 * feeds getSortIndex, and all other behaviour is inherited.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class SortableNetworkNoticeHeaderPlugin extends NetworkErrorHeaderPlugin implements RawConfigHolder {
    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Override
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "sort")
    public final Integer getSortIndex() {
        // Null before a config is set; after that, getInt("sort"), with PluginLoader's default
        // index for this plugin as the fallback.
        return this.rawConfig == null ? null : this.rawConfig.getInt("sort", PluginLoader.getDefaultSortIndex(this));
    }
}

/*
 * Exposes a "sort" slot whose value comes from a raw config that is set on the object. Until
 * `setRawConfig` is called the value is null; after that it is the config's "sort" integer,
 * falling back to `PluginLoader.getDefaultSort(this)`.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class RawConfigSortSlot extends SlotBase implements RawConfigHolder {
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
    @Slot(
            value = "sort",
            description = "",
            defaultValue = SlotDefaultValue.EMPTY
    )
    public final Integer getSortIndex() {
        RawConfig rawConfig;
        // The field is read into a local once, so the null check and the `getInt` call see the
        // same object even if `setRawConfig` runs in between.
        if ((rawConfig = this.rawConfig) == null) {
            return null;
        } else {
            return rawConfig.getInt("sort", PluginLoader.getDefaultSort(this));
        }
    }
}

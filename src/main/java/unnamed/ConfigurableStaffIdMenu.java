/*
 * Staff id menu variant that receives raw configuration from the framework and derives its sort
 * index from it.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class ConfigurableStaffIdMenu extends GetStaffIdMenu implements RawConfigHolder {
    @Override
    public void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public RawConfig getRawConfig() {
        return this.rawConfig;
    }

    private RawConfig rawConfig;

    @Override
    @Slot(defaultValue= SlotDefaultValue.EMPTY,description="",value="sort")
    public Integer getSortIndex(){
        // Without a config no sort index is given; otherwise the "sort" key is read, falling back
        // to the default sort PluginLoader computes for this plugin.
        if (rawConfig == null) {
            return null;
        }
        return rawConfig.getInt("sort", PluginLoader.getDefaultSort(this));
    }
}

/*
 * Lets the favorite-emotion menu plugin hold a RawConfig and take its sort position from it.
 * setRawConfig stores the config, and getSortIndex reads it back.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

public final class FavoriteEmotionMenuConfig extends FavoriteEmotionMenuPlugin implements RawConfigHolder {

    /**
     * Null until setRawConfig runs, and getSortIndex tests for that.
     */
    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return rawConfig;
    }

    @Slot(value = "sort", defaultValue = SlotDefaultValue.EMPTY, description = "")
    @Override
    public final Integer getSortIndex() {
        // Returns null while no config is held. Otherwise it reads the "sort" key, falling back to
        // PluginSortIndex.defaultFor(this).
        return rawConfig == null ? null : rawConfig.getInt("sort", PluginSortIndex.defaultFor(this));
    }
}

/*
 * Serves as the slot behind the anchor's more-button panel. The framework stores a RawConfig
 * through setRawConfig, and getPlugins passes that config, the key live_anchor_more_slot and this
 * slot to PluginLoader to get the ILivePlayingActionPlugin list. isEmpty returns true
 * unconditionally.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.ui.anchor.plugins.MoreBtnPlugin;
import com.alibaba.android.dingtalk.livebase.slot.ILivePlayingActionPlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.dingtalkframework.impl.plugin.EmptyImplMark;

import java.util.List;

/**
 * 主播端更多按钮弹层对应的插槽
 */
public final class AnchorMoreSlot implements MoreBtnPlugin.AnchorSlot, RawConfigHolder, EmptyImplMark {

    private RawConfig rawConfig;

    @Override
    public final void setRawConfig(final RawConfig rawConfig) {
        this.rawConfig = rawConfig;
    }

    @Override
    public final RawConfig getRawConfig() {
        return rawConfig;
    }

    @Override
    @Slot(value = "live_anchor_more_slot", description = "", defaultValue = SlotDefaultValue.EMPTY)
    public final List<? extends ILivePlayingActionPlugin> getPlugins() {
        // Uses whatever rawConfig was last stored, so setRawConfig must run first or the loader
        // receives null.
        return PluginLoader.load(rawConfig, "live_anchor_more_slot", this, "", ILivePlayingActionPlugin.class);
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

}

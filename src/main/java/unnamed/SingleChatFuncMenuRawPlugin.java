/*
 * Config-backed form of the function row plugin. getFuncItems loads the "value" slot of the raw
 * config as a list of FuncMenuItem through PluginLoader, passing this plugin and an empty string.
 * createView then shows the row only if that list is nonempty.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

import java.util.List;

public final class SingleChatFuncMenuRawPlugin extends SingleChatFuncMenuPlugin implements RawConfigHolder {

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
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "value")
    final List<FuncMenuItem> getFuncItems() {
        final String slotName = "value";
        return PluginLoader.loadSlot(rawConfig, slotName, this, "", FuncMenuItem.class);

    }
}

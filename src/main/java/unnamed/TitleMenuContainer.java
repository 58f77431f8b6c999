/*
 * Config container that lists the chat title menu entries registered for its slot in the
 * im_chat_title_menu_container configuration.
 */
package unnamed;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

import java.util.List;

@RegisterContainer("im_chat_title_menu_container")
public final class TitleMenuContainer implements RawConfigHolder {
    /**
     * Read from ConfigCenter once at construction, or null when there is none; setRawConfig
     * overrides it.
     */
    private RawConfig rawConfig = (ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("im_chat_title_menu_container"));

    @Override
    public final void setRawConfig(RawConfig config) {
        this.rawConfig = config;
    }

    @Override
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "im_chat_title_menu_slot")
    public final List titleMenuItems() {
        // Loads the MenuEntry list anew on each call from whatever RawConfig is current.
        return PluginLoader.loadSlot(this.rawConfig, "im_chat_title_menu_slot", this, "", MenuEntry.class);
    }
}

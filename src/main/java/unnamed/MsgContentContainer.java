/*
 * Config container that supplies the message-content text style plugins for its slot from the
 * im_chat_msg_content_container raw configuration.
 */
package unnamed;

import com.alibaba.android.dingtalkim.plugininterface.IMessageContentTextStylePlugin;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;

import java.util.List;

@RegisterContainer("im_chat_msg_content_container")
public final class MsgContentContainer implements RawConfigHolder {
    /**
     * Null when no ConfigCenter exists at construction; setRawConfig replaces it.
     */
    private RawConfig rawConfig = (ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("im_chat_msg_content_container"));

    @Override
    public final void setRawConfig(RawConfig config) {
        this.rawConfig = config;
    }

    @Override
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "im_chat_msg_content_text_style_slot")
    public final List textStylePlugins() {
        // Loads on every call, so a RawConfig set later takes effect on the next call; the result
        // is an untyped List of IMessageContentTextStylePlugin.
        return PluginLoader.loadSlot(this.rawConfig, "im_chat_msg_content_text_style_slot", this, "", IMessageContentTextStylePlugin.class);
    }
}

/*
 * Config container for the conversation settings page. It loads the group-chat menu plugins for
 * its slot and answers the conditions that config rules evaluate: three of them itself, from gray
 * switches and the current conversation, and the rest through the default commander.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

@RegisterContainer("im_conversationSetting_container")
public final class ConversationSettingContainer implements ConditionFunctionCommander, RawConfigHolder {
    /**
     * Set by the caller; while it is null the isSingleChatGroupSwitch condition is false.
     */
    public Conversation conversation;
    public RawConfig rawConfig = (ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("im_conversationSetting_container"));

    @Override
    public final void setRawConfig(RawConfig config) {
        this.rawConfig = config;
    }

    @Override
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "im_conversationSettingGroupChatMenu_slot")
    public final List settingGroupChatMenus() {
        // Loads afresh on every call, so a newer RawConfig set through setRawConfig is picked up.
        return PluginLoader.loadSlot(this.rawConfig, "im_conversationSettingGroupChatMenu_slot", this, "", GroupChatMenuPlugin.class);
    }

    @Override
    public final boolean execute(String str, String[] strArr) throws ConditionFunctionNotFoundException {
        if ("useNewToolbarSettingPlugin".equals(str)) {
            // Compares the flag, written as the text true or false, with the joined arguments
            // while ignoring case; with the flag on, an argument of TRUE matches and false does
            // not.
            return String.valueOf(ImGrayUtil.isO2oUseNewToolbarSettingPlugin()).equalsIgnoreCase(StringArrays.join(strArr));
        } else if ("isGroupSettingNew".equals(str)) {
            return ImGrayUtil.isGroupSettingNewStyleEnabled();
        } else {
            if ("isSingleChatGroupSwitch".equals(str)) {
                // The gray switch is checked first, then the null check guards the conversation
                // before its id and org state are read.
                return ImGrayUtil.isSingChatGroupSwitchV3Enabled() && this.conversation != null && ConversationUtils.isMultiUserId(this.conversation.conversationId()) && ConversationUtils.isSwitchedOrg(this.conversation);
            }
            return ConditionRegistry.instance.getDefaultCommander().execute(str, strArr);
        }
    }
}

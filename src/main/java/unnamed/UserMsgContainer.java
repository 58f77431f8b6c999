/*
 * Config container for the user details shown beside chat messages: it supplies the single nick
 * plugin and the single tag plugin from the im_chat_user_msg_container configuration. As a
 * condition commander it checks matchChatType against the host's current conversation and hands
 * every other condition to the default commander.
 */
package unnamed;

import com.alibaba.android.dingtalkim.plugin.host.IChatMsgHost;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionCommander;
import com.alibaba.dingtalk.dingtalkframework.api.condition.ConditionFunctionNotFoundException;
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer;
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot;
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue;
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpMsgUserNick;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpMsgUserTag;

@RegisterContainer("im_chat_user_msg_container")
public final class UserMsgContainer implements ConditionFunctionCommander, RawConfigHolder {
    /**
     * May be null, in which case matchChatType conditions are false.
     */
    private IChatMsgHost host;
    private RawConfig rawConfig = (ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("im_chat_user_msg_container"));

    @Override
    public final void setRawConfig(RawConfig config) {
        this.rawConfig = config;
    }

    @Override
    public final RawConfig getRawConfig() {
        return this.rawConfig;
    }

    public UserMsgContainer(IChatMsgHost iChatMsgHost) {
        this.host = iChatMsgHost;
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "im_chat_msg_user_nick")
    public final EpMsgUserNick userNickPlugin() {
        // Each call asks PluginLoader again and returns one plugin rather than a list.
        return PluginLoader.loadSlot(this.rawConfig, "im_chat_msg_user_nick", this, "", EpMsgUserNick.class, false);
    }

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "im_chat_msg_user_tag")
    public final EpMsgUserTag userTagPlugin() {
        return PluginLoader.loadSlot(this.rawConfig, "im_chat_msg_user_tag", this, "", EpMsgUserTag.class, false);
    }

    @Override
    public final boolean execute(String str, String[] strArr) throws ConditionFunctionNotFoundException {
        if ("matchChatType".equals(str)) {
            // The arguments are joined into one type name and checked against the conversation
            // fetched from the host at call time, so a host that switches conversation changes the
            // answer.
            return ChatTypeMatcher.matchesChatType(StringArrays.join(strArr), this.host == null ? null : this.host.getConversation());
        }
        // Unknown names may throw ConditionFunctionNotFoundException from the default commander.
        return ConditionRegistry.instance.getDefaultCommander().execute(str, strArr);
    }
}

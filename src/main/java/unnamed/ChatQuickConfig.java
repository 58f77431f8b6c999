/*
 * Reads five chat-screen feature switches from the im_chat_config raw configuration and turns them
 * into plain booleans. The nested ChatConfigContainer owns the RawConfig and has one slot method
 * per key. The outer is methods wrap those results so that a missing config still gives an answer.
 * The container is also a condition commander, so config rules can test the current chat type
 * through the host's conversation; every other condition goes to the registry's default commander.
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

public final class ChatQuickConfig {
    /**
     * Public and built once in the constructor; the is methods read through it, so replacing it
     * changes every later answer.
     */
    public ChatConfigContainer container;

    public ChatQuickConfig(IChatMsgHost iChatMsgHost) {
        this.container = new ChatConfigContainer(iChatMsgHost);
    }

    @RegisterContainer("im_chat_config")
    public static final class ChatConfigContainer implements ConditionFunctionCommander, RawConfigHolder {
        private IChatMsgHost host;
        /**
         * Taken from ConfigCenter when the container is built, or null when no ConfigCenter
         * exists; setRawConfig may replace it later.
         */
        public RawConfig rawConfig = (ConfigCenter.getInstance() == null ? null : ConfigCenter.getInstance().getConfig("im_chat_config"));

        @Override
        public final void setRawConfig(RawConfig config) {
            this.rawConfig = config;
        }

        @Override
        public final RawConfig getRawConfig() {
            return this.rawConfig;
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "show_quick_view")
        public final Boolean showQuickView() {
            // With no config loaded the slot answers null rather than a default, which leaves the
            // fallback to the outer is methods.
            if (this.rawConfig == null) {
                return null;
            }
            // The fallback for a missing key comes from PluginLoader.defaultValueOf for this
            // container; the other four slots follow the same pattern with their own keys.
            return this.rawConfig.getBoolean("show_quick_view", PluginLoader.defaultValueOf(this));
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "show_full_screen_edit")
        public final Boolean showFullScreenEdit() {
            if (this.rawConfig == null) {
                return null;
            }
            return this.rawConfig.getBoolean("show_full_screen_edit", PluginLoader.defaultValueOf(this));
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "show_emotion_store")
        public final Boolean showEmotionStore() {
            if (this.rawConfig == null) {
                return null;
            }
            return this.rawConfig.getBoolean("show_emotion_store", PluginLoader.defaultValueOf(this));
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "show_dynamic_emotion")
        public final Boolean showDynamicEmotion() {
            if (this.rawConfig == null) {
                return null;
            }
            return this.rawConfig.getBoolean("show_dynamic_emotion", PluginLoader.defaultValueOf(this));
        }

        @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = "enable_quick_praise")
        public final Boolean enableQuickPraise() {
            if (this.rawConfig == null) {
                return null;
            }
            return this.rawConfig.getBoolean("enable_quick_praise", PluginLoader.defaultValueOf(this));
        }

        public ChatConfigContainer(IChatMsgHost iChatMsgHost) {
            this.host = iChatMsgHost;
        }

        @Override
        public final boolean execute(String str, String[] strArr) throws ConditionFunctionNotFoundException {
            if ("matchChatType".equals(str)) {
                // The arguments are joined into one chat-type name; a null host gives a null
                // conversation, which ChatTypeMatcher turns into false.
                return ChatTypeMatcher.matchesChatType(StringArrays.join(strArr), this.host == null ? null : this.host.getConversation());
            }
            // Any other condition name goes to the default commander, which may throw
            // ConditionFunctionNotFoundException.
            return ConditionRegistry.instance.getDefaultCommander().execute(str, strArr);
        }
    }

    public final boolean isShowQuickView() {
        // A null slot result, as when no RawConfig is loaded, is handed to
        // BooleanUtils.valueOrDefault with true as the fallback; the four methods below do the
        // same.
        return BooleanUtils.valueOrDefault(this.container.showQuickView(), true);
    }

    public final boolean isShowFullScreenEdit() {
        return BooleanUtils.valueOrDefault(this.container.showFullScreenEdit(), true);
    }

    public final boolean isShowEmotionStore() {
        return BooleanUtils.valueOrDefault(this.container.showEmotionStore(), true);
    }

    public final boolean isShowDynamicEmotion() {
        return BooleanUtils.valueOrDefault(this.container.showDynamicEmotion(), true);
    }

    public final boolean isEnableQuickPraise() {
        return BooleanUtils.valueOrDefault(this.container.enableQuickPraise(), true);
    }
}

package unnamed;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;

/** The sub-conversation config of one chat, read by its keys (e.g. the chat's ext label). */
public final class ConversationConfigStore {

    final Context context;
    final Conversation conversation;
    private ChatPluginHost config;

    public ConversationConfigStore(Context context, Conversation conversation) {
        this.context = context;
        this.conversation = conversation;
    }

    public void setConversationConfig(ChatPluginHost config) {
        this.config = config;
    }

    public String getConfigValue(String key) {
        return config == null || config.configValues == null || key == null ? null : config.configValues.get(key);
    }

    /** The label shown for the key. */
    public String getLabelText(String key) {
        return getConfigValue(key);
    }
}

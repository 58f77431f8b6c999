package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.wukong.im.Conversation;

/** Base of the chat screens: the conversation shown. */
public class ChatMsgBaseActivity extends IMBaseActivity {

    private static volatile String openConversationId;

    protected Conversation mConversation;
    /** Picks and menus started from this screen carry this seed back; others are ignored. */
    public long mMsgMenuSeed;
    private final MessageOptionProvider messageOptionProvider = new MessageOptionProvider();

    public Conversation getConversation() {
        return mConversation;
    }

    /** The conversation of the chat screen in front; null while none is. */
    public static String getOpenConversationId() {
        return openConversationId;
    }

    @Override
    protected void onResume() {
        super.onResume();
        openConversationId = mConversation == null ? null : mConversation.conversationId();
    }

    @Override
    protected void onPause() {
        openConversationId = null;
        super.onPause();
    }

    public long getMenuSeed() {
        return mMsgMenuSeed;
    }

    public MessageOptionProvider getMessageOptionProvider() {
        return messageOptionProvider;
    }

    /** What the chat's bubbles note about each message they draw (e.g. its selected text), by message id. */
    public static final class MessageOptionProvider {
        private final java.util.Map<Long, Object> options = new java.util.concurrent.ConcurrentHashMap<>();

        public Object getOption(com.alibaba.wukong.im.Message message) {
            return message == null ? null : options.get(message.messageId());
        }

        public void putOption(long messageId, Object option) {
            if (option == null) {
                options.remove(messageId);
            } else {
                options.put(messageId, option);
            }
        }
    }

    private final com.alibaba.android.dingtalkim.models.VoiceTranslateManager voiceTranslateManager =
            new com.alibaba.android.dingtalkim.models.VoiceTranslateManager();
    private final com.alibaba.android.dingtalkim.models.MessagesSelectManager messagesSelectManager =
            new com.alibaba.android.dingtalkim.models.MessagesSelectManager();

    public com.alibaba.android.dingtalkim.models.VoiceTranslateManager getVoiceTranslateManager() {
        return voiceTranslateManager;
    }

    public com.alibaba.android.dingtalkim.models.MessagesSelectManager getMessagesSelectManager() {
        return messagesSelectManager;
    }

    /** The shown messages changed (e.g. one got its text): their rows are drawn again. */
    public void onMessagesChanged() {
    }
}

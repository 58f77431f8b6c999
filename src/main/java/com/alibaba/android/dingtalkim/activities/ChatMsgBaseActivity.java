package com.alibaba.android.dingtalkim.activities;

import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.wukong.im.Conversation;

/** Base of the chat screens: the conversation shown. */
public class ChatMsgBaseActivity extends IMBaseActivity {

    protected Conversation mConversation;
    private final MessageOptionProvider messageOptionProvider = new MessageOptionProvider();

    public Conversation getConversation() {
        return mConversation;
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
}

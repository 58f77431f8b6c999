package com.alibaba.android.dingtalkim.activities;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

/**
 * The quote bar above the chat's input: holds the one message quoted. Texts, images and replies
 * can be quoted there; other messages are quoted as text in the input instead.
 */
public class QuoteManager {

    private Message quoted;

    public void addQuote(Message message) {
        if (message == null || message.messageContent() == null) {
            return;
        }
        int type = message.messageContent().type();
        if (type == MessageContent.MESSAGE_TYPE_TEXT || type == MessageContent.MESSAGE_TYPE_IMAGE
                || type == MessageContent.MESSAGE_TYPE_REPLY) {
            quoted = message;
        }
    }

    public boolean hasQuote(Message message) {
        return quoted != null && message != null && quoted.messageId() == message.messageId()
                && String.valueOf(quoted.localId()).equals(String.valueOf(message.localId()));
    }

    public void clearQuote() {
        quoted = null;
    }
}

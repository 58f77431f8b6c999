package com.alibaba.android.dingtalkim.chat.guidetip;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

import unnamed.ImLogger;

/** Watches the messages that arrive in an open chat, for the tip that guides to notifications. */
public final class NotificationGuideManager {

    private NotificationGuideManager() {
    }

    public static void onMessagesChanged(Conversation conversation, List<Message> messages) {
        if (conversation != null && messages != null) {
            ImLogger.logObjects("NotificationGuideManager", conversation.conversationId(), " rows: ", messages.size());
        }
    }
}

/*
 * Receives the result of a conversation lookup and cancels notifications for it. On success it
 * walks the returned list and, for each non-null conversation that is not hidden, takes the
 * request code the manager stored for that conversation id in messageRequestCodes and cancels the
 * notification under it. An empty or null list and any failure are only logged, and progress
 * reports are ignored.
 */
package com.alibaba.android.dingtalkim.notification;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.ConversationChecker;
import unnamed.ImLogger;
import unnamed.NumberParser;

// Cancels the notifications of the conversations it receives, skipping hidden ones.
public final class ConversationsCallback implements Callback {
    /**
     * Shared with the caller; onSuccess reads its request-code map and calls its cancel method.
     */
    final IMNotificationManager manager;

    public ConversationsCallback(IMNotificationManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onProgress(Object data, int progress) {
    }

    @Override
    public final void onException(String code, String reason) {
        ImLogger.logStrings("IMNotificationManager", new String[]{"getConversations error code:", code, ", reason:", reason});
    }

    @Override
    public final void onSuccess(Object data) {
        Conversation conversation;
        List<Conversation> conversations = (List<Conversation>) data;
        if (CollectionUtils.isEmpty((Collection) conversations)) {
            ImLogger.logInfo("IMNotificationManager", "getConversations empty");
            return;
        }
        Iterator<Conversation> iterator = conversations.iterator();
        while (iterator.hasNext()) {
            conversation = iterator.next();
            if (conversation != null && !ConversationChecker.isHiddenConversation(conversation)) {
                String cid = conversation.conversationId();
                // A conversation with no stored code yields null here, so the 0 passed as the
                // second argument is used as its request code.
                int requestCode = NumberParser.toInt(this.manager.messageRequestCodes.get(cid), 0);
                this.manager.cancelNotificationById(cid, requestCode);
            }
        }
    }
}

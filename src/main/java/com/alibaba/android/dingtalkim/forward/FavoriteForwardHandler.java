/*
 * Looks each favorite up in the in-memory message cache by its conversation id and message id,
 * then sends its content into every picked chat. Favorites are the outer loop, so each chat
 * receives them in the given order. Realm checks use the favorite share type.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;

/** Sends favorite messages (each a chat's message by id) into the picked chats, in order. */
public class FavoriteForwardHandler extends BaseForwardHandler {

    final ArrayList<IMInterface.SendMessageObject> messages;

    public FavoriteForwardHandler(List<IMInterface.SendMessageObject> messages) {
        // The list is copied into an ArrayList, which is Serializable like the handler itself.
        this.messages = new ArrayList<>(messages);
    }

    @Override
    protected int getRealmShareType() {
        return REALM_FAVORITE;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        MessageService service = IMEngine.getIMService(MessageService.class);
        for (IMInterface.SendMessageObject object : messages) {
            Message message = object == null ? null : service.getMessageFromMemory(object.conversationId, object.messageId);
            // Null entries, and messages not in memory or without content, are skipped. onShared
            // still runs even if nothing was sent.
            if (message == null || message.messageContent() == null) {
                continue;
            }
            for (Conversation target : targets) {
                new ChatMessageSender(target).send(message.messageContent());
            }
        }
        onShared(activity, targets);
    }
}


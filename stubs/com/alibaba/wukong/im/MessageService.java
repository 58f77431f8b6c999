// Stand-in for the IM engine's message service, client and server together: answers messages from the
// in-memory engine (IMStore), removes them there and registers message listeners.
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.ArrayList;
import java.util.List;

public class MessageService {

    private final IMStore mStore = IMStore.getInstance();

    public Message getMessageFromMemory(String cid, long messageId) {
        return mStore.getMessage(cid, messageId);
    }

    /** Up to {@code count} messages newer than the message {@code fromId}, oldest first. */
    public List<Message> loadForwardHistory(Conversation conversation, long fromId, int count) {
        return history(conversation, fromId, count, true);
    }

    /** Up to {@code count} messages older than the message {@code fromId}, oldest first. */
    public List<Message> loadBackwardHistory(Conversation conversation, long fromId, int count) {
        return history(conversation, fromId, count, false);
    }

    public void removeMessages(Callback<Void> callback, String cid, List<Long> messageIds) {
        if (cid == null || messageIds == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid cid or messageIds");
            return;
        }
        mStore.removeMessages(cid, messageIds);
        CallbackUtils.onSuccess(callback, null);
    }

    public void removeMessages(Callback<Void> callback, String cid, Long... messageIds) {
        removeMessages(callback, cid, messageIds == null ? null : java.util.Arrays.asList(messageIds));
    }

    /** Keeps a message sent by this client and answers it once kept. */
    public void sendMessage(Message message, Callback<Message> callback) {
        if (!(message instanceof MessageImpl) || ((MessageImpl) message).mCid == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid message");
            return;
        }
        MessageImpl m = (MessageImpl) message;
        m.mStatus = Message.MessageStatus.SENT;
        mStore.addMessage(m);
        CallbackUtils.onSuccess(callback, m);
    }

    /** Fetches the contents of these messages of the conversation again; answers the kept ones, in that order. */
    public void reloadContentByIds(String cid, List<Long> messageIds, Callback<List<Message>> callback) {
        if (cid == null || messageIds == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid cid or messageIds");
            return;
        }
        List<Message> reloaded = new ArrayList<>();
        for (Long mid : messageIds) {
            Message m = mid == null ? null : mStore.getMessage(cid, mid);
            if (m != null) {
                reloaded.add(m);
            }
        }
        CallbackUtils.onSuccess(callback, reloaded);
    }

    public void addMessageListener(MessageListener listener) {
        mStore.addMessageListener(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        mStore.removeMessageListener(listener);
    }

    private List<Message> history(Conversation conversation, long fromId, int count, boolean forward) {
        if (conversation == null || count <= 0) {
            return new ArrayList<>();
        }
        String cid = conversation.conversationId();
        Message cursor = fromId > 0 ? mStore.getMessage(cid, fromId) : null;
        if (fromId > 0 && cursor == null) {
            return new ArrayList<>();
        }
        return mStore.listMessages(cid, cursor, false, forward, count);
    }
}

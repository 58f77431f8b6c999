// Stand-in for the IM server's aggregated-message service, client and server together: the messages of the
// kept conversations shown under one entrance conversation, by time, from the in-memory engine (IMStore).
package com.alibaba.wukong.idl.im.client;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.ListMessagesByEntranceCidRequest;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class MessageAggregationServer implements MessageAggregationService {

    private static final MessageAggregationServer INSTANCE = new MessageAggregationServer();

    public static MessageAggregationServer getInstance() {
        return INSTANCE;
    }

    /** Messages older (or, with forward, newer) than the cursor time, nearest first in time order, at most count. */
    @Override
    public void listMessagesByEntranceCid(ListMessagesByEntranceCidRequest request, Callback<List<MessageModel>> callback) {
        if (request == null || request.entranceCid == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR empty entrance cid");
            return;
        }
        IMStore store = IMStore.getInstance();
        List<Message> all = new ArrayList<>();
        for (Conversation c : store.listConversations()) {
            if (request.entranceCid.equals(c.getEntranceCid())) {
                all.addAll(store.listAllMessages(c.conversationId()));
            }
        }
        Collections.sort(all, IMStore.MESSAGE_ORDER);
        boolean forward = request.forward != null && request.forward;
        long cursor = request.cursor == null ? (forward ? 0 : Long.MAX_VALUE) : request.cursor;
        int count = request.count == null || request.count <= 0 ? 20 : request.count;
        List<MessageModel> result = new ArrayList<>();
        if (forward) {
            for (Message m : all) {
                if (m.createdAt() > cursor && result.size() < count) {
                    result.add(toModel(m));
                }
            }
        } else {
            for (int i = all.size() - 1; i >= 0 && result.size() < count; i--) {
                if (all.get(i).createdAt() < cursor) {
                    result.add(0, toModel(all.get(i)));
                }
            }
        }
        CallbackUtils.onSuccess(callback, result);
    }

    public static MessageModel toModel(Message m) {
        BaseMessageModel b = new BaseMessageModel();
        b.messageId = m.messageId();
        b.conversationId = m.conversation() == null ? null : m.conversation().conversationId();
        b.openId = m.senderId();
        b.createdAt = m.createdAt();
        b.extension = new HashMap<>(m.extension());
        ContentModel content = new ContentModel();
        MessageContent mc = m.messageContent();
        content.contentType = mc == null ? 0 : mc.type();
        if (mc instanceof MessageContent.TextContent) {
            content.text = ((MessageContent.TextContent) mc).text();
        }
        b.content = content;
        MessageModel model = new MessageModel();
        model.baseMessage = b;
        return model;
    }
}

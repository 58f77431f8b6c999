/*
 * Reads a chat id and message ids from the intent that opened the page. share gathers those
 * messages' contents from memory in id order. sendToAll then sends them as one MultiMessageContent
 * into each picked chat.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import android.content.Intent;

import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.MessageService;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends several messages of a chat ("conversation_id", ids in "message_ids") combined into one
 * message that holds their contents.
 */
public class ForwardCombineHandler extends BaseForwardHandler {

    final String conversationId;
    final long[] messageIds;

    public ForwardCombineHandler(Intent intent) {
        this.conversationId = intent.getStringExtra("conversation_id");
        // Null when the extra is missing; share then finds nothing to combine.
        this.messageIds = intent.getLongArrayExtra("message_ids");
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        List<MessageContent> contents = new ArrayList<>();
        if (messageIds != null) {
            MessageService service = IMEngine.getIMService(MessageService.class);
            for (long mid : messageIds) {
                Message message = service.getMessageFromMemory(conversationId, mid);
                // Messages not in memory, or without content, are left out silently.
                if (message != null && message.messageContent() != null) {
                    contents.add(message.messageContent());
                }
            }
        }
        // With nothing to combine, failure 1001 is reported and the share stops without onShared,
        // so no toast shows and the page is not told to close.
        if (contents.isEmpty()) {
            com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl.instance.onFail("1001", "no message to combine");
            return;
        }
        sendToAll(activity, targets, new MessageContent.MultiMessageContent(contents));
    }
}


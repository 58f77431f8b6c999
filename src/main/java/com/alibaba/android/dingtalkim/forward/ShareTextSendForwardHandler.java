/*
 * Sends one text message to each picked chat, built fresh for each chat so that mentions can
 * differ by chat type, and then calls onShared once with all targets.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageBuilderParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shares a text (from another app, or with @ mentions from a page) as a text message. */
public class ShareTextSendForwardHandler extends BaseForwardHandler {

    transient Message srcMessage;
    final String shareText;
    final boolean fromShare;
    /**
     * Ids to mention; null means no mentions.
     */
    final long[] atIds;
    final String callbackId;
    final String bizType;

    public ShareTextSendForwardHandler(Message srcMessage, String shareText, boolean fromShare, long[] atIds,
                                       String callbackId, String bizType) {
        this.srcMessage = srcMessage;
        this.shareText = shareText;
        this.fromShare = fromShare;
        this.atIds = atIds;
        this.callbackId = callbackId;
        this.bizType = bizType;
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        for (Conversation target : targets) {
            MessageBuilderParam param = new MessageBuilderParam();
            param.text = shareText;
            // Mentions go only into group chats: with atIds {1, 2}, a group gets both ids as keys
            // with empty values, while a single chat gets plain text.
            if (atIds != null && target.type() == Conversation.TYPE_GROUP) {
                param.atOpenIds = new HashMap<>();
                for (long uid : atIds) {
                    param.atOpenIds.put(uid, "");
                }
            }
            Map<String, String> extra = null;
            // A null bizType passes a null extra map; otherwise the map holds only "biz_type".
            if (bizType != null) {
                extra = new HashMap<>();
                extra.put("biz_type", bizType);
            }
            // A new sender for each target binds each message to its own chat.
            new ChatMessageSender(target).sendTextMessage(param, extra);
        }
        onShared(activity, targets);
    }
}


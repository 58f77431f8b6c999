package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 * Forwards a chat's message (menu "forward"): a copy of its content is sent into each picked chat.
 * The message may be given, or is looked up by id in the source chat.
 */
public class MessageForwardHandler extends BaseForwardHandler {

    final String srcMessageId;
    final String corpId;
    final long menuSeed;
    transient Message srcMessage;
    final int forwardCount;
    final String conversationId;
    final int forwardMode;
    String forwardBizType;
    String mediaId;
    boolean hideEditText;
    Conversation srcConversation;

    public MessageForwardHandler(String srcMessageId, String corpId, long menuSeed, Message srcMessage,
                                 int forwardCount, String conversationId, int forwardMode) {
        this.srcMessageId = srcMessageId;
        this.corpId = corpId;
        this.menuSeed = menuSeed;
        this.srcMessage = srcMessage;
        this.forwardCount = forwardCount;
        this.conversationId = conversationId;
        this.forwardMode = forwardMode;
    }

    public void setForwardBizType(String forwardBizType) {
        this.forwardBizType = forwardBizType;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setHideEditText(boolean hideEditText) {
        this.hideEditText = hideEditText;
    }

    public void setSrcConversation(Conversation srcConversation) {
        this.srcConversation = srcConversation;
    }

    @Override
    protected Conversation getSourceConversation() {
        if (srcConversation != null) {
            return srcConversation;
        }
        return srcMessage == null ? null : srcMessage.conversation();
    }

    @Override
    protected void share(Activity activity, List<Conversation> targets) {
        if (srcMessage == null || srcMessage.messageContent() == null) {
            com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl.instance.onFail("1001", "no source message");
            return;
        }
        sendToAll(activity, targets, srcMessage.messageContent());
    }
}


/*
 * Copies one existing message into the picked chats. share needs the message itself: when only its
 * id was given, it fetches the message from the source chat, keeps it in srcMessage and calls
 * share again, so the second pass goes straight to sendToAll. Every failure is reported to
 * ForwardStatisticImpl with a code and a reason.
 */
package com.alibaba.android.dingtalkim.forward;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.Message;

import java.util.List;

import unnamed.NumberParser;

/**
 * Forwards a chat's message (menu "forward"): a copy of its content is sent into each picked chat.
 * The message may be given, or is looked up by id in the source chat.
 */
public class MessageForwardHandler extends BaseForwardHandler {

    final String srcMessageId;
    final String corpId;
    final long menuSeed;
    /**
     * Transient, so Java serialization skips it; a deserialized copy falls back to fetching the
     * message by srcMessageId in share.
     */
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
        // A chat set through setSrcConversation wins over the message's own chat; with neither,
        // the result is null.
        if (srcConversation != null) {
            return srcConversation;
        }
        return srcMessage == null ? null : srcMessage.conversation();
    }

    @Override
    protected void share(final Activity activity, final List<Conversation> targets) {
        // The fetch runs only when the message is missing and an id exists; with no id, the check
        // below reports the failure.
        if (srcMessage == null && !TextUtils.isEmpty(srcMessageId)) {
            IMInterface.getInstance().getMessage(conversationId, NumberParser.parseLong(srcMessageId, 0L), new ApiEventListener<Message>() {
                @Override
                public void onDataReceived(Message message) {
                    if (message == null) {
                        // A fetch that returns nothing is turned into this listener's own failure,
                        // so it is counted like any other, with code "1001".
                        onException("1001", "no source message");
                        return;
                    }
                    srcMessage = message;
                    // srcMessage is now set, so this call skips the fetch and cannot loop.
                    share(activity, targets);
                }

                @Override
                public void onException(String code, String reason) {
                    com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl.instance.onFail(code, reason);
                }
            });
            return;
        }
        if (srcMessage == null || srcMessage.messageContent() == null) {
            com.alibaba.android.dingtalkim.forward.statistic.ForwardStatisticImpl.instance.onFail("1001", "no source message");
            return;
        }
        sendToAll(activity, targets, srcMessage.messageContent());
    }
}


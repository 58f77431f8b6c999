// Stand-in for the IM engine's message builder: makes messages (not yet kept) for this client to send.
package com.alibaba.wukong.im;

import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.UUID;

public class MessageBuilder {

    /** A text message stamped with the given time. */
    public Message buildTextMessage(String text, long createdAt) {
        MessageImpl m = newMessage(new MessageContent.TextContent(text));
        m.mCreatedAt = createdAt;
        return m;
    }

    public Message buildTextMessage(String text) {
        return buildTextMessage(text, System.currentTimeMillis());
    }

    /**
     * An audio message for the recording {@code recordId}; with {@code streaming} it carries the
     * controller through which the recording ends.
     */
    public Message buildAudioMessage(String recordId, boolean streaming) {
        MessageImpl m = newMessage(new MessageContent.AudioContent(recordId, 0, null, null));
        m.mCreatedAt = System.currentTimeMillis();
        m.mStatus = Message.MessageStatus.SENDING;
        if (streaming) {
            m.setAudioStreamController(new AudioStreamController());
        }
        return m;
    }

    /** Marks the message with the given attribute bits (kept in its extension "attributes"). */
    public Message appendAttributes(Message message, int attributes) {
        if (message instanceof MessageImpl) {
            MessageImpl m = (MessageImpl) message;
            int old = 0;
            try {
                String v = m.mExtension.get("attributes");
                old = v == null ? 0 : Integer.parseInt(v);
            } catch (NumberFormatException ignored) {
                old = 0;
            }
            m.mExtension.put("attributes", String.valueOf(old | attributes));
        }
        return message;
    }

    private static MessageImpl newMessage(MessageContent content) {
        MessageImpl m = new MessageImpl();
        m.mLocalId = UUID.randomUUID().toString();
        m.mContent = content;
        m.mSenderId = AuthService.getInstance().getOpenId();
        m.mCreatorType = Message.CreatorType.SELF;
        m.mStatus = Message.MessageStatus.OFFLINE;
        return m;
    }

    /**
     * A text message made on this client for showing only: localId as its id, sent by senderId,
     * stamped createdAt (now when negative).
     */
    public Message buildTextMessage(String localId, long senderId, long createdAt, String text) {
        MessageImpl m = newMessage(new MessageContent.TextContent(text));
        try {
            m.mMid = Long.parseLong(localId);
        } catch (NumberFormatException e) {
            m.mMid = 0L;
        }
        m.mSenderId = senderId;
        m.mCreatedAt = createdAt < 0 ? System.currentTimeMillis() : createdAt;
        return m;
    }
}

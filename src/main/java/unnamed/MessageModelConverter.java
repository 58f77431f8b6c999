package unnamed;

import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.HashMap;

/** Turns the server's message models into the engine's messages. */
public final class MessageModelConverter {

    private MessageModelConverter() {
    }

    /**
     * The message of a server model as seen by user uid: sent by uid it is the user's own (and
     * read), otherwise someone else's. Null for a model without its base message or id.
     */
    public static MessageImpl toMessage(MessageModel model, long uid, Conversation conversation) {
        if (model == null || model.baseMessage == null || model.baseMessage.messageId == null) {
            return null;
        }
        BaseMessageModel base = model.baseMessage;
        String cid = base.conversationId != null ? base.conversationId
                : conversation != null ? conversation.conversationId() : null;
        MessageImpl m = new MessageImpl();
        m.mMid = base.messageId;
        m.mCid = cid;
        m.mSenderId = base.openId == null ? 0L : base.openId;
        m.mCreatedAt = base.createdAt == null ? 0L : base.createdAt;
        m.mContent = toContent(base, cid);
        if (base.extension != null) {
            m.mExtension.putAll(base.extension);
        }
        boolean own = uid != 0 && m.mSenderId == uid;
        m.mCreatorType = own ? Message.CreatorType.SELF : Message.CreatorType.OTHER;
        m.mIHaveRead = own;
        if (model.unreadCount != null) {
            m.mUnreadCount = model.unreadCount;
        }
        return m;
    }

    /**
     * The content of a server message: text for text messages, otherwise a custom content holding
     * the model's extras. Null when the model has no content.
     */
    public static MessageContent toContent(BaseMessageModel base, String cid) {
        if (base == null || base.content == null) {
            return null;
        }
        ContentModel content = base.content;
        int type = content.contentType == null ? MessageContent.MESSAGE_TYPE_TEXT : content.contentType;
        if (type == MessageContent.MESSAGE_TYPE_TEXT) {
            return new MessageContent.TextContent(content.text);
        }
        return new MessageContent.CustomMessageContent(null,
                content.ext == null ? new HashMap<String, String>() : new HashMap<>(content.ext));
    }
}

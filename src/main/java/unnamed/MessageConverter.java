package unnamed;

import com.alibaba.wukong.im.Message;

/** IM messages as the open service (business plugins) sees them. */
public final class MessageConverter {

    private MessageConverter() {
    }

    public static com.alibaba.dingtalk.im.openservice.model.Message convert(Message message) {
        com.alibaba.dingtalk.im.openservice.model.Message out = new com.alibaba.dingtalk.im.openservice.model.Message();
        if (message != null) {
            out.conversationId = message.conversation() == null ? null : message.conversation().conversationId();
            out.messageId = message.messageId();
            out.senderId = message.senderId();
            out.contentType = message.messageContent() == null ? 0 : message.messageContent().type();
        }
        return out;
    }

    /** Set by {@link MessageConverterLoader}: repeated texts fold into one row. */
    static volatile boolean combineEnabled;

    /** Parses each message's display body once, so the list's rows read it from the cache. */
    public static void convertMessages(com.alibaba.wukong.im.Conversation conversation, java.util.List<Message> messages) {
        for (Message message : messages) {
            MsgDisplayTypeResolver.parseBody(message);
        }
    }

    /** Folds repeated texts among the new rows when folding is on. */
    public static void mergeMessages(com.alibaba.wukong.im.Conversation conversation, Message neighbor, Message conMessage,
                                     java.util.ArrayList<Message> newMessages, boolean appendHeader) {
        if (combineEnabled) {
            CombineMessageUtils.combine(newMessages);
        }
    }
}

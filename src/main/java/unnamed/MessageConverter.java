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
}

package unnamed;

import com.alibaba.wukong.im.Conversation;

/** Which conversations a red packet may be sent in: single and group chats. */
public final class DingtalkConversationService2 {
    private DingtalkConversationService2() {
    }

    public static boolean isValidRedPacketConversation(Conversation conversation) {
        return conversation != null
                && (conversation.type() == Conversation.TYPE_SINGLE || conversation.type() == Conversation.TYPE_GROUP);
    }
}

package unnamed;

import com.alibaba.wukong.im.Conversation;

/** One-to-one or many-to-many, as the statistics name chats. */
public final class ChatTypeUtils {
    private ChatTypeUtils() {
    }

    public static boolean isOneToOne(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_SINGLE;
    }
}

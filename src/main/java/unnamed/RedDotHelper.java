package unnamed;

import com.alibaba.wukong.im.Conversation;

/** The to-do red dot of a group: set in the conversation's local extras. */
public final class RedDotHelper {

    private RedDotHelper() {
    }

    public static boolean shouldShowRedDot(Conversation conversation, ChatPluginHost host) {
        return conversation != null && "1".equals(conversation.localExtras("todo_red_dot"));
    }
}

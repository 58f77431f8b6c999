package unnamed;

import com.alibaba.wukong.im.Conversation;

/** Marks a group made from a chat with that chat's id (extension "from_cid"). */
public final class ConversationTagHelper {

    private static volatile boolean ready;

    private ConversationTagHelper() {
    }

    public static void init() {
        ready = true;
    }

    public static void tag(Conversation conversation, String fromConversationId) {
        if (ready && conversation != null) {
            conversation.updateExtension("from_cid", fromConversationId);
        }
    }
}

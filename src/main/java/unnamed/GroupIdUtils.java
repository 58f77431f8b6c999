package unnamed;

import com.alibaba.wukong.im.Conversation;

/** The group id a chat's shared files are filed under: a group's cid; none for a 1:1 chat. */
public final class GroupIdUtils {

    private GroupIdUtils() {
    }

    public static String getGroupId(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP ? conversation.conversationId() : null;
    }
}

package unnamed;

import com.alibaba.wukong.im.Conversation;

/** The source a chat file is transferred from, as the space module names it. */
public final class SpaceTransferHelper {

    private SpaceTransferHelper() {
    }

    /** "group" for a group chat, "single" for a one-to-one chat, "" without a conversation. */
    public static String getTransferSource(Conversation conversation) {
        if (conversation == null) {
            return "";
        }
        return ConversationChecker.isGroup(conversation) ? "group" : "single";
    }
}

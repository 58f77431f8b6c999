package unnamed;

import com.alibaba.wukong.im.Conversation;

/** Groups whose settings entry is hidden: groups that are being dissolved or frozen. */
public final class GroupUtils {

    private GroupUtils() {
    }

    public static boolean isSettingMenuHidden(Conversation conversation) {
        return conversation != null && ("1".equals(conversation.extension("frozen"))
                || conversation.status() == Conversation.ConversationStatus.DISBAND);
    }
}

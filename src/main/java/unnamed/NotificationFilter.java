package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;

/** Messages that never notify: the user's own, system ones, and those of muted conversations. */
public final class NotificationFilter {

    private NotificationFilter() {
    }

    public static boolean shouldSkip(Message message) {
        if (message == null || message.senderId() == IMEngine.getUid()
                || message.creatorType() == Message.CreatorType.SYSTEM) {
            return true;
        }
        Conversation conversation = message.conversation();
        return conversation == null || (!conversation.isNotificationEnabled() && !message.isAt());
    }
}

package unnamed;

import com.alibaba.android.dingtalkim.chat.notify.util.SessionNotifyEnum;
import com.alibaba.wukong.im.Conversation;

/** A conversation's unread display: muted ones show a dot instead of a count. */
public final class NotifyTypeUtils {
    private NotifyTypeUtils() {
    }

    public static SessionNotifyEnum getNotifyType(Conversation conversation) {
        return conversation != null && conversation.isNotificationEnabled()
                ? SessionNotifyEnum.UNREAD_COUNT : SessionNotifyEnum.RED_DOT;
    }
}

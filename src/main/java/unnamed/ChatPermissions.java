package unnamed;

import android.app.Activity;

import com.alibaba.wukong.im.Conversation;

/** Whether a chat is closed to its user: left, removed from, dissolved or hidden. */
public final class ChatPermissions {

    private ChatPermissions() {
    }

    /** A blocked chat shows why in its own input; host, when given, is closed. */
    public static boolean isBlocked(Conversation conversation, Activity host) {
        boolean blocked = conversation == null || conversation.status() != Conversation.ConversationStatus.NORMAL;
        if (blocked && host != null) {
            host.finish();
        }
        return blocked;
    }
}

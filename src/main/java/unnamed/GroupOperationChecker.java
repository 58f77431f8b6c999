package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.im.Conversation;

/** Whether a group's members and avatar may be changed from this device. */
public final class GroupOperationChecker {

    private GroupOperationChecker() {
    }

    /**
     * A restricted conversation (or, when given, a restricted user) allows no member or avatar
     * change.
     */
    public static boolean isRestricted(Conversation conversation, UserProfileObject user) {
        return ConversationChecker.isRestricted(conversation) || (user != null && ConversationChecker.isRestricted(user));
    }
}

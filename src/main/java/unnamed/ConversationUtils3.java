package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.conversation.ConversationImpl;

/** Roles of users in a conversation: owner and admins manage a group. */
public final class ConversationUtils3 {

    private ConversationUtils3() {
    }

    /** The role uid has in the conversation, as the engine keeps its members; null when not a member. */
    static Member.RoleType roleOf(Conversation conversation, long uid) {
        if (conversation == null || uid <= 0) {
            return null;
        }
        if (conversation.getOwnerId() == uid) {
            return Member.RoleType.MASTER;
        }
        if (conversation instanceof ConversationImpl) {
            ConversationImpl impl = (ConversationImpl) conversation;
            synchronized (impl.mMembers) {
                for (Member m : impl.mMembers) {
                    if (m.openId() == uid) {
                        return m.roleType();
                    }
                }
            }
        }
        return null;
    }

    /** Whether the signed-in user has the role (an admin also counts for MEMBER; the owner for every role when not strict). */
    public static boolean hasRole(Member.RoleType roleType, Conversation conversation, boolean strict) {
        Member.RoleType mine = roleOf(conversation, IMEngine.getUid());
        if (mine == null || roleType == null) {
            return false;
        }
        if (mine == roleType) {
            return true;
        }
        return !strict && (mine == Member.RoleType.MASTER || (mine == Member.RoleType.ADMIN && roleType == Member.RoleType.MEMBER));
    }

    public static boolean isManager(Conversation conversation, long uid) {
        Member.RoleType role = roleOf(conversation, uid);
        return role == Member.RoleType.MASTER || role == Member.RoleType.ADMIN;
    }

    public static boolean isSelfManager(Conversation conversation) {
        return isManager(conversation, IMEngine.getUid());
    }

    public static boolean isGroupManager(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP && isSelfManager(conversation);
    }

    /** Managers of a group may shield others' messages. */
    public static boolean canShieldMessage(Conversation conversation) {
        return isGroupManager(conversation);
    }
}

package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserIconObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.wukong.im.Conversation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Questions about chat conversations and conference sessions. */
public final class SessionUtils {

    private SessionUtils() {
    }

    // ---------------------------------------------------------------- conference sessions

    /** Members of the conference (0 without one). */
    public static int getMemberCount(IConfSession session) {
        if (session == null) {
            return 0;
        }
        List<?> members = session.getMemberList(null);
        return members == null ? 0 : members.size();
    }

    /** Large conferences get the special (reduced) layouts. */
    public static boolean isSpecialSession(IConfSession session) {
        return session != null && session.isLargeConf();
    }

    // ---------------------------------------------------------------- chat conversations

    public static boolean isSingleChat(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_SINGLE;
    }

    /** A group that belongs to an organisation. */
    public static boolean isOrgSession(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP && conversation.getOrgId() > 0;
    }

    /** The conversation's business (function) type code. */
    public static long getFunctionType(Conversation conversation) {
        return conversation == null ? 0L : conversation.getBizType();
    }

    /** Shows a single chat under the peer's profile: alias (else nick) as title, the avatar as icon. */
    public static void applyProfile(DingtalkConversation conversation, UserProfileObject profile) {
        if (conversation == null || profile == null) {
            return;
        }
        conversation.title = TextUtils.isEmpty(profile.alias) ? profile.nick : profile.alias;
        UserIconObject icon = new UserIconObject();
        icon.mediaId = profile.avatarMediaId;
        icon.nick = profile.nick;
        List<UserIconObject> icons = new ArrayList<>();
        icons.add(icon);
        conversation.mediaIdList = icons;
    }

    /** Drops entries that hold no conversation. */
    public static void filterConversations(List<DingtalkConversation> conversations) {
        if (conversations == null) {
            return;
        }
        Iterator<DingtalkConversation> it = conversations.iterator();
        while (it.hasNext()) {
            DingtalkConversation c = it.next();
            if (c == null || (c.mConversation == null && c.mConversationMap == null && c.categoryTitle == null)) {
                it.remove();
            }
        }
    }

    /** The row that stands for a whole category (its title), not a conversation in it. */
    public static boolean isCategorySpan(DingtalkConversation conversation) {
        return conversation != null && conversation.mConversation == null && conversation.categoryTitle != null;
    }

    public static boolean isInCategory(DingtalkConversation conversation, long categoryType) {
        return conversation != null && conversation.categoryType == categoryType;
    }
}

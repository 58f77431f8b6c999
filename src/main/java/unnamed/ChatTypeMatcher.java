/*
 * Maps a chat-type name used in config conditions to a check on the conversation, and returns
 * false for a null conversation or any unrecognised name.
 */
package unnamed;

import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.imtools.EduGroupUtils;
import com.alibaba.wukong.im.Conversation;

public final class ChatTypeMatcher {

    public static boolean matchesChatType(String chatType, Conversation conversation) {
        if (conversation == null) {
            return false;
        }
        // chatType must not be null once a conversation is given, because a switch on a null
        // String throws NullPointerException.
        switch (chatType) {
            case "education":
                return EduGroupUtils.isEduGroup(conversation);
            case "client":
                return ConversationUtils.isCustomerGroup(conversation);
            case "cooperative":
                return ConversationUtils.hasMemberIds(conversation);
            case "meeting":
                return ConversationUtils.isMeetingGroup(conversation);
            case "videoConf":
                // The gray switch is checked first, so isSpecialBizType runs only when the switch
                // is on.
                return ImGrayUtil.isEnxSupported() && ConversationUtils.isSpecialBizType(conversation);
            case "parent":
                return ConversationUtils.isParentGroup(conversation);
            case "safe_group":
                return ConversationUtils.isSafeGroup(conversation);
            default:
                return false;
        }
    }
}

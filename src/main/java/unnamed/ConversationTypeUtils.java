package unnamed;

import com.alibaba.wukong.im.Conversation;

/** What kind of chat a conversation is, for the session list. */
public final class ConversationTypeUtils {
    /** A burn-after-reading chat carries tag 4. */
    private static final long TAG_BURN = 4L;

    private ConversationTypeUtils() {
    }

    public static boolean isGroup(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP;
    }

    public static boolean isSingle(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_SINGLE;
    }

    public static boolean isBurn(Conversation conversation) {
        return conversation != null && conversation.tag() == TAG_BURN;
    }

    /** A function (service) account's conversation carries its function type. */
    public static boolean isFuncAccount(Conversation conversation) {
        return SessionUtils.getFunctionType(conversation) > 0;
    }

    public static boolean isSpecialConversation(Conversation conversation) {
        return ConversationChecker.isSpecialConversation(conversation);
    }
}

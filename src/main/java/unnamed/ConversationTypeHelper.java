package unnamed;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Map;

/**
 * Encrypted ("safe") conversations: the org groups (tags 2, 9 and 4) of an org whose encryption
 * level is above 0. Those get the safe icon, their own tags and checks of senders.
 */
public final class ConversationTypeHelper {

    private static final ConversationTypeHelper INSTANCE = new ConversationTypeHelper();

    private ConversationTypeHelper() {
    }

    public static ConversationTypeHelper getInstance() {
        return INSTANCE;
    }

    /** Config is read on each call; nothing to load. */
    public static void init() {
    }

    public static void refresh() {
    }

    /** The org's encryption level: 1 when the IM module has encryption open for the org, else 0. */
    public static long getEncryptLevel(long orgId) {
        return orgId > 0 && IMInterface.getInstance().isOrgEncryptOpen(orgId) ? 1 : 0;
    }

    public static boolean isEncryptedByExtension(long tag, Map<String, String> extension) {
        return (tag == 2 || tag == 9 || tag == 4)
                && getEncryptLevel(ConversationUtils.getOrgIdFromExtension(tag, extension)) > 0;
    }

    /** Strict: only group conversations count. */
    public static boolean isEncrypted(Conversation conversation, boolean strict) {
        if (conversation == null || (strict && conversation.type() != Conversation.TYPE_GROUP)) {
            return false;
        }
        return isEncryptedByExtension(conversation.tag(), conversation.extension());
    }

    public static boolean isSupported(Conversation conversation, boolean strict) {
        return isEncrypted(conversation, strict);
    }

    public static boolean isSupportedByTag(long tag, Map<String, String> extension) {
        return isEncryptedByExtension(tag, extension);
    }

    /** Conversations that show the default tags, not the safe ones. */
    public static boolean isDefaultTagConversation(Conversation conversation, boolean strict) {
        return !isEncrypted(conversation, strict);
    }

    public static boolean isDefaultTagExtension(long tag, Map<String, String> extension) {
        return !isEncryptedByExtension(tag, extension);
    }

    /** In an encrypted conversation the sender of each message is checked against the members. */
    public static boolean isSenderCheckRequired(Conversation conversation, boolean strict) {
        return isEncrypted(conversation, strict);
    }

    /** An unchanged message of an encrypted conversation is not redrawn. */
    public static boolean shouldSkipUpdate(Conversation conversation, Message message, Message oldMessage) {
        return message == oldMessage && isEncrypted(conversation, false);
    }
}

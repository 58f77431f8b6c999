package unnamed;

import com.alibaba.wukong.im.Conversation;

/** Tells the chats whose messages are encrypted (ConversationTypeHelper, strict). */
public final class EncryptionHelper {

    private EncryptionHelper() {
    }

    public static void init() {
        ConversationTypeHelper.init();
    }

    public static boolean isEncrypted(Conversation conversation) {
        return ConversationTypeHelper.isEncrypted(conversation, true);
    }
}

package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Kinds of conversation (single, group, hidden, restricted) and the menu keys that conversations
 * and messages configure.
 */
public final class ConversationChecker {

    /** User type of accounts of the job-seeking circle, whose chats are restricted. */
    public static final int USER_TYPE_JOB_WORK_CIRCLE = 4;
    /** Config key of the menu keys for every message; per content type the type's number is the key. */
    public static final String MENU_KEYS_ALL = "all";

    private ConversationChecker() {
    }

    public static boolean isGroup(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP;
    }

    public static boolean isGroupConversation(Conversation conversation) {
        return isGroup(conversation);
    }

    public static boolean isGroupMessage(Message message) {
        return message != null && isGroup(message.conversation());
    }

    public static boolean isSingleChat(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_SINGLE;
    }

    /** Groups run by managers of an org (manage groups). */
    public static boolean isManagedGroup(Conversation conversation) {
        return isGroup(conversation) && "1".equals(conversation.extension("isMrgGroup"));
    }

    /** Single chats with a special account (service windows, robots). */
    public static boolean isSpecialConversation(Conversation conversation) {
        return isSingleChat(conversation) && !TextUtils.isEmpty(conversation.extension("specialType"));
    }

    public static boolean isHiddenConversation(Conversation conversation) {
        return conversation.status() == Conversation.ConversationStatus.HIDE || !conversation.isVisible();
    }

    /** Chats of the job-seeking circle: no calls, no adding members, no "+1". */
    public static boolean isRestricted(Conversation conversation) {
        return conversation != null && "1".equals(conversation.extension("jobWorkCircle"));
    }

    public static boolean isRestricted(UserProfileObject profile) {
        return profile != null && profile.userType == USER_TYPE_JOB_WORK_CIRCLE;
    }

    /** Conversations whose message list keeps a cache of loaded pages (not encrypted ones). */
    public static boolean isSupported(Conversation conversation) {
        return conversation != null && !ConversationTypeHelper.isEncrypted(conversation, false);
    }

    /** The user's main org. */
    public static long getMainOrgId() {
        return ContactInterface.getInstance().getCurrentOrgId();
    }

    public static long getLongExtension(Message message, String key) {
        return message == null ? 0 : NumberParser.parseLong(message.extension(key), 0L);
    }

    public static int getCount(Message message, String key) {
        return (int) getLongExtension(message, key);
    }

    // ---- menu keys

    /** A message names its own menu in the "menu_keys" extension: keys separated by commas. */
    public static boolean hasMessageMenuKeys(Message message) {
        return message != null && !TextUtils.isEmpty(message.extension("menu_keys"));
    }

    public static Set<String> getMessageMenuKeys(Message message) {
        return split(message == null ? null : message.extension("menu_keys"));
    }

    /** The conversation's configured keys for every message. */
    public static Set<String> getConfigMenuKeys(Map<String, String> config) {
        return split(config == null ? null : config.get(MENU_KEYS_ALL));
    }

    /** The conversation's configured keys for the message's content type. */
    public static Set<String> getConfigMenuKeysFor(Map<String, String> config, Message message) {
        if (config == null || message == null || message.messageContent() == null) {
            return Collections.emptySet();
        }
        return split(config.get(String.valueOf(message.messageContent().type())));
    }

    /** The message's own keys when it names some, else the conversation's for its content type. */
    public static Set<String> getMessageMenuKeysFor(Map<String, String> config, Message message) {
        return hasMessageMenuKeys(message) ? getMessageMenuKeys(message) : getConfigMenuKeysFor(config, message);
    }

    private static Set<String> split(String keys) {
        Set<String> out = new LinkedHashSet<>();
        if (!TextUtils.isEmpty(keys)) {
            for (String key : keys.split(",")) {
                if (!key.trim().isEmpty()) {
                    out.add(key.trim());
                }
            }
        }
        return out;
    }
}

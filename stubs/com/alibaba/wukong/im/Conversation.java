// Stand-in for the IM engine's conversation: the view of one chat kept by the in-memory engine.
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.permission.PermissionObject;

import java.util.List;
import java.util.Map;

public interface Conversation extends java.io.Serializable {

    /** Single chat. */
    int TYPE_SINGLE = 1;
    /** Group chat. */
    int TYPE_GROUP = 2;

    enum ConversationStatus {
        NORMAL(0), QUIT(1), KICKOUT(2), DISBAND(3), HIDE(4), OFFLINE(5);

        private final int value;

        ConversationStatus(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }

        public static ConversationStatus fromValue(int value) {
            for (ConversationStatus s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return NORMAL;
        }
    }

    enum GroupIconType {
        AUTOMATIC(0), CUSTOM(1), ENTERPRISE(2);

        public final int value;

        GroupIconType(int value) {
            this.value = value;
        }

        public int typeValue() {
            return value;
        }
    }

    enum ConversationSourceType {
        DEFAULT, FORCE_FROM_LOCAL, FORCE_FROM_SERVER
    }

    enum TypingCommand {
        TYPING, CANCEL
    }

    enum TypingType {
        TEXT, AUDIO
    }

    String conversationId();

    int type();

    String title();

    String groupIcon();

    long tag();

    long createdAt();

    long getLastModify();

    ConversationStatus status();

    int totalMembers();

    int getMemberLimit();

    long getOwnerId();

    long getPeerId();

    long getOrgId();

    int getBizType();

    long getEntranceId();

    int getGroupLevel();

    String getMemberOrgIds();

    long getCachedMemberOrgId();

    void setCachedMemberOrgId(long orgId);

    boolean isNotificationEnabled();

    boolean isUserBanWords();

    boolean isLocalConversation();

    boolean isSyncMarked();

    int unreadMessageCount();

    void resetUnreadCount();

    boolean hasUnreadAtMeMessage();

    void updateAtMeStatus(boolean atMe);

    Message latestMessage();

    Map<String, String> extension();

    String extension(String key);

    void updateExtension(String key, String value);

    String privateExtension(String key);

    Map<String, String> localExtras();

    String localExtras(String key);

    void updateLocalExtras(Map<String, String> extras);

    void updateLocalExtras(String key, String value);

    void updateLocalExtrasByKeys(Map<String, String> extras);

    PermissionObject getPermissionObject(String key);

    void updateTag(long tag, Callback<Void> callback);
    /** Gives the group its public group id (kept; the same id when it has one). */
    void genGroupId(Callback<String> callback);
    /** Lets the group be found by search (or not). */
    void updateSearchable(Callback<Void> callback, boolean searchable, boolean notify);

    void getMembers(Callback<List<Member>> callback);

    void fetchMessages(Message cursor, boolean inclusive, boolean forward, boolean fromServer, int count,
                       Callback<List<Message>> callback);

    void listPreviousMessagesAroundAnchor(Message anchor, boolean inclusive, int count, Callback<List<Message>> callback);

    void listNextMessagesAroundAnchor(Message anchor, boolean inclusive, int count, Callback<List<Message>> callback);

    void listRpcMessages(Message cursor, int count, boolean forward, Callback<List<Message>> callback);

    /** Up to {@code count} messages older than the cursor (the newest ones when the cursor is null). */
    void listPreviousMessages(Message cursor, int count, Callback<List<Message>> callback);

    void listPreviousMessages(Message cursor, boolean inclusive, int count, Callback<List<Message>> callback);

    void listNextMessages(Message cursor, boolean inclusive, int count, Callback<List<Message>> callback);

    /** Like listPreviousMessages, only messages of {@code senderId} (all senders when 0), skipping {@code offset}. */
    void listPreviousLocalMessages(Message cursor, int count, int offset, long senderId, Callback<List<Message>> callback);

    String getConfigurationProperty();

    String getEntranceCid();

    boolean isVisible();

    /** Asks the server for the latest state of this conversation. */
    void sync();

    /** Tells the peer of a 1:1 chat that the user types (or stopped). */
    void sendTypingEvent(TypingCommand command, TypingType type);

    /** Unread messages of a special kind (ConvSpecialMsgType: at me, red packet, special). */
    int unreadCountOfSpecialMsg(int type);
}

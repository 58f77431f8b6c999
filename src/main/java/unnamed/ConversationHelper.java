package unnamed;

import android.text.TextUtils;

import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

/**
 * Entrance conversations (the list entry that gathers the conversations of one entrance id) and
 * a few other kinds of conversation the lists treat apart.
 */
public final class ConversationHelper {

    /** An entrance conversation's id is this prefix and the entrance id. */
    public static final String ENTRANCE_PREFIX = "$:entrance:";

    private ConversationHelper() {
    }

    public static String buildEntranceConvId(long entranceId) {
        return ENTRANCE_PREFIX + entranceId;
    }

    public static String getEntranceConversationId(long entranceId) {
        return buildEntranceConvId(entranceId);
    }

    /** The entrance id in an entrance conversation's id; 0 for any other id. */
    public static long parseEntranceId(String cid) {
        if (cid == null || !cid.startsWith(ENTRANCE_PREFIX)) {
            return 0;
        }
        return NumberParser.parseLong(cid.substring(ENTRANCE_PREFIX.length()), 0L);
    }

    public static boolean isValidEntranceId(long entranceId) {
        return entranceId > 0;
    }

    /** The conversation is an entrance, gathering others. */
    public static boolean isEntranceConversation(Conversation conversation) {
        return conversation != null && isValidEntranceId(parseEntranceId(conversation.conversationId()));
    }

    /** The conversation is listed under an entrance. */
    public static boolean isEntranceGroup(Conversation conversation) {
        return conversation != null && !TextUtils.isEmpty(conversation.getEntranceCid());
    }

    /** The entrance's own conversation is kept by the engine. */
    public static boolean hasEntrance(long entranceId) {
        return isValidEntranceId(entranceId) && IMEngine.getIMService(ConversationService.class)
                .getConversationFromMemory(buildEntranceConvId(entranceId)) != null;
    }

    /** Hidden conversations (hidden by the user, or left) stay out of the lists. */
    public static boolean shouldHide(Conversation conversation) {
        Conversation.ConversationStatus status = conversation.status();
        return status == Conversation.ConversationStatus.HIDE || status == Conversation.ConversationStatus.QUIT
                || status == Conversation.ConversationStatus.KICKOUT || status == Conversation.ConversationStatus.DISBAND;
    }

    /** Calls can be made from the conversation when the conference module takes it. */
    public static boolean isConferenceSupported(Conversation conversation) {
        return conversation != null && TelConfInterface.getInstance().isConferenceConversation(conversation);
    }

    /** Sub-conversation labels are configured for groups only. */
    public static boolean isSubConfigSupported(Conversation conversation) {
        return conversation != null && conversation.type() == Conversation.TYPE_GROUP;
    }
}

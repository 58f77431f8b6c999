package unnamed;

import com.alibaba.wukong.im.Conversation;

/** The group live a conversation shows, kept in its extension. */
public final class ShareHelper {

    /** The extension key of the uuid of the live going on in a group. */
    public static final String KEY_LIVE_UUID = "live_uuid";

    private ShareHelper() {
    }

    /** The live uuid in a floating window ended: nothing to do beyond what the window shows. */
    public static void handleLiveEnd(String uuid) {
        LiveLogger.log("ShareHelper-handleLiveEnd: ", uuid);
    }

    /** The uuid of the live going on in the conversation; null when none. */
    public static String getLiveUuid(Conversation conversation) {
        return conversation == null ? null : conversation.extension(KEY_LIVE_UUID);
    }
}

package unnamed;

import com.alibaba.wukong.im.Message;

/**
 * The source a message was sent from (a cool app, a robot) as its extension names it, for the
 * statistics of card clicks: its id and the name it shows.
 */
public final class MessageSourceHelper {
    public static final MessageSourceHelper INSTANCE = new MessageSourceHelper();

    private MessageSourceHelper() {
    }

    public String getSourceId(Message message) {
        return message == null ? null : message.extension("sourceid");
    }

    public String getDisplayName(Message message) {
        return message == null ? null : message.extension("displayname");
    }
}

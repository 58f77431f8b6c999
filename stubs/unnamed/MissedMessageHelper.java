// Stand-in for the IM engine's placeholders of missed messages (standing for messages not synced yet):
// the in-memory engine syncs every message it keeps, so it makes no placeholder.
package unnamed;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.List;

public final class MissedMessageHelper {

    private MissedMessageHelper() {
    }

    public static boolean isMissedMessage(Message message) {
        return false;
    }

    /** The newest message of the list that is not a placeholder. */
    public static MessageImpl findLastMessage(List<MessageImpl> messages) {
        if (messages != null) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i) != null && !isMissedMessage(messages.get(i))) {
                    return messages.get(i);
                }
            }
        }
        return null;
    }
}

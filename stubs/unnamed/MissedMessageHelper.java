// Stand-in for the IM engine's placeholders of missed messages: a message whose extension "missed_msg"
// is "1" stands for messages not synced yet.
package unnamed;

import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.message.MessageImpl;

import java.util.List;

public final class MissedMessageHelper {

    private MissedMessageHelper() {
    }

    public static boolean isMissedMessage(Message message) {
        return message != null && "1".equals(message.extension("missed_msg"));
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

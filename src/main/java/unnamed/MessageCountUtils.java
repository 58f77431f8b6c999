/*
 * Counts one for each non-null message, so a null list gives 0 and the list m, null, m gives 2.
 */
package unnamed;

import com.alibaba.wukong.im.Message;

import java.util.List;

/** Counts the messages of a fold. */
public final class MessageCountUtils {

    private MessageCountUtils() {
    }

    public static int getCount(Message message) {
        return message == null ? 0 : 1;
    }

    public static int getTotalCount(List<Message> messages) {
        int count = 0;
        if (messages != null) {
            for (Message message : messages) {
                count += getCount(message);
            }
        }
        return count;
    }
}

/*
 * Singleton that only logs: for a loaded history page it writes the conversation id and the
 * creation time of the page's first message, and changes nothing.
 */
package unnamed;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/** Sees the last, short page of a conversation's history, whose oldest message starts it. */
public final class HistoryMessageProcessor {
    private static final HistoryMessageProcessor INSTANCE = new HistoryMessageProcessor();

    public static HistoryMessageProcessor getInstance() {
        return INSTANCE;
    }

    public void process(List<Message> messages, Conversation conversation) {
        // Nothing is logged unless the conversation, the list and its first element are all
        // present; an empty page logs nothing.
        if (conversation != null && messages != null && !messages.isEmpty() && messages.get(0) != null) {
            ImLogger.logObjects("HistoryMessageProcessor", "history start of ", conversation.conversationId(), ": ",
                    messages.get(0).createdAt());
        }
    }
}
